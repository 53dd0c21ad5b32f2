/*
 * ContentFlowMapper, for every kind, shows or hides a failure panel from an optional text.
 * Non-null text inflates the ViewStub on the first call only, keeps the holder in the shared Ref
 * and shows the text. Null text hides the panel. The two Refs carry state between calls: the
 * holder, so later calls reuse it, and the current style that is set elsewhere.
 */
package app.content

import android.view.View
import android.view.ViewStub
import app.fragments.FragmentLambdas
import app.listeners.FragmentActionListener
import app.listeners.FragmentClickListener
import app.navigation2.Binding
import app.views.ViewLambdas
import presentation.core.fragment.BaseFragment
import presentation.feature.failure.CopyClickListener
import presentation.feature.failure.FailureViewHolder
import presentation.feature.failure.applyStyle
import kotlin.jvm.internal.Ref

/**
 * Function holding several mappings; [kind] selects which one runs on the captured values.
 */
class ContentFlowMapper(
	val first: Any?,
	val second: Any?,
	val third: Any?,
	val kind: Int
) : (Any?) -> Any? {

	override fun invoke(value: Any?): Any? {
		return when (kind) {
			else -> {
				val holderRef = first as Ref.ObjectRef<FailureViewHolder?>
				val stub = second as ViewStub
				val failureRef = third as Ref.ObjectRef<*>
				val text = value as String?
				if (text != null) {
					var holder = holderRef.element
					if (holder == null) {
						// A ViewStub can be inflated only once, so the holder Ref must be set
						// before the next call.
						val view = stub.inflate()
						holder = FailureViewHolder(view)
						// The first fragment found by the walk from the inflated view gets its
						// buttons wired. With none found, the panel shows with its buttons
						// unwired.
						val fragment = generateSequence(view, ViewLambdas(0)).mapNotNull(FragmentLambdas(11)).firstOrNull()
						val baseFragment = fragment as? BaseFragment<*>
						if (baseFragment != null) {
							val copyBtn = holder.copyBtn
							copyBtn?.visibility = View.GONE
							val textView = holder.textView
							textView?.visibility = View.GONE
							copyBtn?.setOnClickListener(CopyClickListener(0, baseFragment, holder))
							holder.closeBtn?.setOnClickListener(FragmentClickListener(baseFragment, 3))
							holder.feedbackBtn?.setOnClickListener(FragmentActionListener(baseFragment, 5))
						}
						// The current style is applied only on first inflation; later styles reach the
						// holder through the style collector.
						val style = failureRef.element as Binding.Holder?
						if (style != null) {
							applyStyle(holder, style)
						}
						holderRef.element = holder
					}
					holder.textView?.text = text
					holder.root.visibility = View.VISIBLE
				} else {
					// If the panel was never inflated, this does nothing.
					holderRef.element?.root?.visibility = View.GONE
				}
				Unit
			}
		}
	}
}
