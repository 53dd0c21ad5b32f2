/*
 * Runs one of several view-binding or value-building steps behind a single function type, chosen
 * by the integer kind. Each branch reads its inputs from target, payload and the invoke argument,
 * casting each one to the type that branch expects, so a wrong type throws ClassCastException.
 * Kind 0 returns a SectorId, and every other branch returns Unit after changing views or handing a
 * Styles.Holder to a binding method.
 */
package app.model

import android.content.Context
import android.os.Parcelable
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.di2.applyOrientation
import app.flow3.DeviceClassifier
import app.grid.flow.GridLayoutSpec
import app.imagelayout.ImageLayoutApplier
import app.imagelayout.ImageLayoutConfig
import app.talmeno.applyCardStyle
import app.talmeno.applySecondaryTextStyle
import app.playlistedit.PlaylistEditAdapter
import app.rename.RenameFragment
import app.rename.RenameViews
import app.screen.ScreenInsets
import app.search.SearchCardBinding
import app.state.SavedStateMap
import app.style.Styles
import org.kodein.di.DI as DiAware
import app.types.DiProperty
import app.types.DiTypeBinding
import app.ui.binding.ConstraintLinkBinding
import app.ui.holder.LinkTextHolder
import billing.confirm.ConfirmationFragment
import model.Orientation
import org.kodein.type.generic
import presentation.core.fragment.BareboneFragment
import search.ui.SearchFragment
import search.ui.SearchViews

/**
 * Single callback class that runs one of several view and state callbacks, picked by [kind].
 * The kinds that the app builds (2, 3) stand in LambdaDispatcherCalled.kt; this file, out of the
 * build, keeps the rest.
 */
class LambdaDispatcher(
    val kind: Int,
    val target: Any?,
    val payload: Any?
) : (Any?) -> Any? {

    override fun invoke(input: Any?): Any? {
        return when (kind) {
            0 -> {
                // Kind 0 expects target and payload to both be functions of the input. The
                // payload's result is used only when target returns null; for example, target null
                // and payload "a" give SectorId("a").
                val primary = (target as (Any?) -> String?).invoke(input)
                val fallback = (payload as (Any?) -> String?).invoke(input)
                SectorId(primary ?: fallback)
            }

            1 -> {
                val binding = payload as SearchCardBinding
                (input as Styles.Holder).applyCardStyle(binding.searchCard)
                Unit
            }

            4 -> {
                with(target as RecyclerView) {
                    val context = payload as Context?
                    val spec = input as GridLayoutSpec
                    val gridLayoutManager =
                        layoutManager as? GridLayoutManager

                    // Reads LinearLayoutManager's private field "x" by reflection; any failure counts as false
                    val shouldResetScroll =
                        computeHorizontalScrollOffset() == 0 &&
                                computeVerticalScrollOffset() == 0 &&
                                runCatching {
                                    // The two offset checks run first, so reflection is attempted
                                    // only when both offsets are 0.
                                    val field = LinearLayoutManager::class.java.getDeclaredField("x")
                                    field.isAccessible = true
                                    field.get(gridLayoutManager) as Int == Int.MIN_VALUE
                                }.getOrDefault(false)

                    // payload must be a non-null Context here, since !! throws on null; on
                    // non-television devices both insets stay 0.
                    val accessibilitySpacing = if (DeviceClassifier.isTelevision(context!!)) {
                        ScreenInsets.horizontalInset(context)
                    } else 0

                    val accessibilitySpacingV = if (DeviceClassifier.isTelevision(context)) {
                        ScreenInsets.verticalInset(context)
                    } else 0

                    when (spec.gridScrollDirection) {
                        GridScroll.HORIZONTAL,
                        GridScroll.VERTICAL -> {
                            // Start, end and bottom padding take the larger of the spec value and
                            // the inset; for example, start 8 with a television inset of 24 gives
                            // 24, while top uses the spec value alone.
                            setPaddingRelative(
                                maxOf(spec.paddingStartPx, accessibilitySpacing),
                                spec.paddingTopPx,
                                maxOf(spec.paddingEndPx, accessibilitySpacing),
                                maxOf(spec.paddingBottomPx, accessibilitySpacingV),
                            )
                        }
                    }
                    // shouldResetScroll was captured before these layout changes, so it reflects
                    // the state before the spec was applied.
                    gridLayoutManager?.J1(spec.gridSnapCount)
                    gridLayoutManager?.applyOrientation(spec.gridScrollDirection)
                    if (shouldResetScroll) {
                        n0(0)
                    }
                }
                Unit
            }

            5 -> {
                val holder = target as LinkTextHolder
                val adapter = payload as PlaylistEditAdapter
                val current = holder.textView.tag as Styles.Holder?
                val style = adapter.onHeaderAction()
                // The text view's tag caches the last style applied, so the style is reapplied
                // only when the adapter returns a different one.
                if (current != style) {
                    val textView = holder.textView
                    textView.tag = style
                    // A null style clears the tag but leaves the previous styling on the view.
                    if (style != null) {
                        style.applySecondaryTextStyle(textView)
                    }
                }
                Unit
            }

            // Kind 6 hands the payload views and the input holder to the fragment. Every kind not
            // matched above reaches the else branch, which uses the same argument layout.
            6 -> {
                (target as RenameFragment).bindViews(
                    (payload as RenameViews),
                    (input as Styles.Holder)
                )
                Unit
            }

            else -> {
                (target as ConfirmationFragment).bindViewStyles(
                    (payload as ConstraintLinkBinding),
                    (input as Styles.Holder)
                )
                Unit
            }
        }
    }
}
