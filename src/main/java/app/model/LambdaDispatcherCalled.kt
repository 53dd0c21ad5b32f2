/*
 * Runs the callbacks of two LambdaDispatcher kinds. The caller builds one with a kind number, a
 * target and a payload, then invokes it with an input. invoke casts the target, payload and input
 * to the types that kind expects. Kind 2 lays out the search screen's views by its insets and
 * returns Unit. Kind 3 returns a fragment's saved-state map, rebuilt from its restored state. Any
 * other kind throws IllegalArgumentException.
 */
package app.model

import android.os.Parcelable
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams
import app.imagelayout.ImageLayoutApplier
import app.imagelayout.ImageLayoutConfig
import app.state.SavedStateMap
import org.kodein.di.DI as DiAware
import org.kodein.di.InstanceOrNull
import model.Orientation
import org.kodein.type.generic
import presentation.core.fragment.BareboneFragment
import search.ui.SearchFragment
import search.databinding.FragmentSearchBinding as SearchViews
import android.content.Context

/**
 * The kinds of LambdaDispatcher that the app builds (2: SearchFragment's insets, 3: app/rentavia/
 * ActionDispatcher's saved-state map); LambdaDispatcher.kt keeps, listed, the kinds nothing builds.
 */
class LambdaDispatcher(
    val kind: Int,
    val target: Any?,
    val payload: Any?
) : (Any?) -> Any? {

    override fun invoke(input: Any?): Any? {
        // A target, payload or input of the wrong type fails with ClassCastException at that
        // kind's cast.
        return when (kind) {
            2 -> {
                val fragment = target as SearchFragment
                val views = payload as SearchViews
                // The input is the screen's insets. An Absolute inset is in pixels, and
                // toScaleSpec divides it by the display density: 48 px at density 3 becomes 16 dp.
                val insets = input as Padding

                // The top inset is applied vertically to the three views of the top row. The start
                // and end insets below are each applied horizontally to one side view.
                val topConfig = ImageLayoutConfig(
                    fragment.requireContext(),
                    Orientation.VERTICAL,
                    insets.top.toScaleSpec(fragment.requireContext())
                )
                views.bookmarkBtnTop.updateLayoutParams<ConstraintLayout.LayoutParams> {
                    ImageLayoutApplier.applyLayout(topConfig, this)
                }
                views.titleTextViewTop.updateLayoutParams<ConstraintLayout.LayoutParams> {
                    ImageLayoutApplier.applyLayout(topConfig, this)
                }
                views.navBtnViewTop.updateLayoutParams<ConstraintLayout.LayoutParams> {
                    ImageLayoutApplier.applyLayout(topConfig, this)
                }

                val startConfig = ImageLayoutConfig(
                    fragment.requireContext(),
                    Orientation.HORIZONTAL,
                    insets.start.toScaleSpec(fragment.requireContext())
                )
                views.searchCardViewStart.updateLayoutParams<ConstraintLayout.LayoutParams> {
                    ImageLayoutApplier.applyLayout(startConfig, this)
                }

                val endConfig = ImageLayoutConfig(
                    fragment.requireContext(),
                    Orientation.HORIZONTAL,
                    insets.end.toScaleSpec(fragment.requireContext())
                )
                views.navBtnViewEnd.updateLayoutParams<ConstraintLayout.LayoutParams> {
                    ImageLayoutApplier.applyLayout(endConfig, this)
                }
                // This kind only changes layout parameters, so it returns Unit.
                Unit
            }

            3 -> {
                val helper = target as BareboneFragment.BareboneHelper
                // The payload's DI is read only here, and the lookup for stored runs when stored
                // is first read.
                val diAware = (payload as Lazy<DiAware>).value
                val typeRef = generic<SavedStateMap>()
                val stored by diAware.InstanceOrNull(typeRef)

                // The registry hands this bundle over once; a later call for the same key gets
                // null, so a second invoke takes the else branch.
                val bundle = helper.fragment.savedStateRegistry.consumeRestoredStateForKey(
                    "vm_state"
                )
                if (bundle != null) {
                    // Each key of the bundle must hold a Parcelable, since !! throws
                    // NullPointerException for one that does not.
                    var entries: Map<String, Parcelable> = bundle.keySet().map {
                        it to bundle.getParcelable<Parcelable>(it)!!
                    }.toMap()
                    val previous = stored
                    if (previous != null) {
                        // restored entries take precedence over the existing map
                        entries = previous.toMutableMap().apply { putAll(entries) }
                    }
                    // The stored map's other keys survive the merge: stored {a, b} and restored
                    // {b} give a, plus b from the bundle.
                    SavedStateMap(entries)
                } else {
                    // Without a restored bundle, the stored map is kept if there is one.
                    stored ?: SavedStateMap(0)
                }
            }

            else -> throw IllegalArgumentException("LambdaDispatcher kind $kind")
        }
    }
}

/** An inset as the size that ImageLayoutConfig takes: pixels as density points of [context]'s display. */
private fun Dimension.toScaleSpec(context: Context): ScaleSpec = when (this) {
    is Dimension.Fixed -> ScaleSpec.Point(value)
    is Dimension.Factor -> ScaleSpec.Factor(factor)
    is Dimension.Absolute -> ScaleSpec.Point(DensityPoint(value / context.resources.displayMetrics.density))
}
