/*
 * Hosts one child fragment inside a card-styled dialog and forwards lifecycle, visibility and
 * focus calls to whichever fragment sits in R.id.fragment_container. The child is shown from
 * fragmentClass() when the view is created, and loading completes only once both this fragment and
 * the child have loaded. Dialog window settings restyle the card, and any other settings are
 * ignored. Focus calls ask the base class first and reach the child only when the base class
 * declines.
 */
package presentation.proxy

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import app.model.Colour
import app.model.DensityPoint
import app.model.ScreenStyle as WindowSettings
import presentation.R
import presentation.core.fragment.BareboneFragment
import presentation.core.fragment.CardAnimationFragment
import presentation.databinding.DialogProxyBinding

abstract class ProxyFragment2 : CardAnimationFragment<DialogProxyBinding>(), FragmentHost, FragmentHost.VisibilityListener {

	override fun canDismissOnBack() = super.canDismissOnBack()
	private var cornerRadius: DensityPoint = DensityPoint(0f)
	private var sizeMode: Colour = Colour.BLACK

	override val viewBindingFactory: (LayoutInflater, ViewGroup?, Boolean) -> DialogProxyBinding get() = DialogProxyBinding::inflate

	/**
	 * The child is awaited only after the base load succeeds, and a null or false child result
	 * counts as a failed load.
	 */
	private suspend fun awaitLoadResult(): Boolean {
		val baseOutcome = super.awaitLoad()
		return if (baseOutcome) ChildFragmentHelper.awaitChildLoad(this) == true else false
	}

	override suspend fun awaitLoad(): Boolean = awaitLoadResult()

	/**
	 * Restyles the card twice: first with the new corner radius and the previously stored tint,
	 * then with the dialog's background colour, which is also kept for later calls.
	 */
	override fun applyWindowSettings(windowSettings: WindowSettings) {
		if (windowSettings !is WindowSettings.Dialog) return
		this.cornerRadius = windowSettings.cornerRadius
		applyCardStyle(
			tint = sizeMode,
			cornerRadius = cornerRadius,
		)
		sizeMode = windowSettings.backgroundColor
		applyCardStyle(
			tint = sizeMode,
			cornerRadius = cornerRadius,
		)
	}

	override fun onShow() {
		(childFragmentManager.findFragmentById(R.id.fragment_container) as? FragmentHost.VisibilityListener)?.onShow()
	}

	override fun onHide() {
		sendPopSelf()
		(childFragmentManager.findFragmentById(R.id.fragment_container) as? FragmentHost.VisibilityListener)?.onHide()
	}

	override fun DialogProxyBinding.onCreate(lifecycleOwner: LifecycleOwner, savedInstanceState: Bundle?) {
		ChildFragmentHelper.showChildFragment(this@ProxyFragment2, fragmentClass())
	}

	/**
	 * True if either the base class or the child claims focus, and the child is asked only when
	 * the base class declines.
	 */
	override fun onFocusClaim(focusState: Parcelable?): Boolean {
		return super.onFocusClaim(focusState) || (childFragmentManager.findFragmentById(R.id.fragment_container) as? BareboneFragment)?.onFocusClaim(focusState) == true
	}

	override fun onFocusStateChanged(focusState: Parcelable?) {
		super.onFocusStateChanged(focusState)
		(childFragmentManager.findFragmentById(R.id.fragment_container) as? BareboneFragment)?.onFocusStateChanged(focusState)
	}

	override fun onFocusStateDefault(): Parcelable? {
		return super.onFocusStateDefault() ?: (childFragmentManager.findFragmentById(R.id.fragment_container) as? BareboneFragment)?.onFocusStateDefault()
	}

	override fun onFocusViewChanged(focusedView: View?, focusedViewContainer: View?): Parcelable? {
		return super.onFocusViewChanged(focusedView, focusedViewContainer) ?: (childFragmentManager.findFragmentById(R.id.fragment_container) as? BareboneFragment)?.onFocusViewChanged(focusedView, focusedViewContainer)
	}
}
