/*
 * Packs many unrelated one-argument callbacks into a single function object. The constructor fixes
 * which case runs and two captured objects, and each invoke call sends its argument to that case.
 * Every case casts owner, payload and the argument to the exact types it needs, so a mismatched
 * combination fails with ClassCastException when called, not when built. The cases cover list and
 * player UI, gallery saving, recent searches, HTTP error reporting, serializer descriptors, album
 * button layout, dialog and row theming, grid scrolling, content config, wheel state and paywall
 * state. Most cases return Unit, but cases 6, 7 and 14 return the result of the call they make.
 */
package app.tordarix

import analytics.model.AnalyticsData
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import app.album.AlbumFragment
import app.album.ButtonLayoutSpec
import app.album2.AlbumScreenLayoutParams
import app.analytics.SendCacheStorageLocationAnalyticsJob
import app.analytics.SendIapProductFlow
import app.analytics.SendIapPurchasedContinuation
import app.analytics.StorageLocationAnalyticsFlow
import app.analytics.sendIo
import app.gallery.GalleryBitmapSaver
import app.gallery.PermissionCheckedSaveContinuation
import app.grid.flow.GridFragment
import app.imagelayout.ImageLayoutApplier
import app.imagelayout.ImageLayoutConfig
import app.list.ListItemEvent
import app.media.ListModel
import app.model.CacheStorageLocation
import app.model.ContentConfig
import app.model.Orientation
import app.model.PaywallScene
import app.model.PhotoSource
import app.model.Result
import app.model.StorybookSettings
import app.talmeno.applyFragmentStyle
import app.talmeno.applyImageTint
import app.talmeno.applyImageTintOnSurface
import app.talmeno.applyLinkTextColors
import app.talmeno.applyLinkTextStyle
import app.talmeno.applyRippleBackground
import app.talmeno.applySecondaryTextStyle
import app.talmeno.applyTextStyle
import app.talmeno.hintColor
import app.talmeno.pressedOverlayColor
import app.playlist.manage.PlaylistManageAdapter
import app.promocode.PromoCodeFragment
import app.search.recents.AddRecentSearchSuggestionCoroutine
import app.search.recents.AddRecentSearchSuggestionUseCase
import app.ui.adapter.DataHolderAdapter
import app.ui.binding.PaywallBinding
import app.wheel.WheelFragment
import app.wheel.gesture.WheelState
import colors.ColorAlpha
import databinding.FailureActionBinding
import databinding.GridBinding
import databinding.PageButtonsBinding
import databinding.TextOutline
import dialogs.DialogPaywallPromocodeBinding
import domain.usecase.media.ContentConfigRegionUseCase
import errors.ErrorCategory
import flows.FlowUtils
import flows.SuspendFlow
import flowsupport.FlowSupport
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import listui.ListViewBinding
import network.HttpClientConfig
import paywall2.PaywallFragment
import player.PlayerViewModel
import playerui.PlayerViews
import presentation.feature.failure.FailureActionDialogFragment
import app.navigation2.Binding

/**
 * The fields are plain JVM fields that callers can read directly. caseIndex is not checked
 * anywhere, so any value that has no case of its own falls through to the paywall case.
 */
class DispatchFunction(
    @JvmField val caseIndex: Int,
    @JvmField val owner: Any?,
    @JvmField val payload: Any?,
) : (Any?) -> Any? {

    /**
     * The suppression covers the generic casts in cases 4, 7 and 15. At runtime these are checked
     * only against the raw type.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?): Any? = when (caseIndex) {
        4 -> {
            val binding = owner as ListViewBinding
            val adapter = payload as DataHolderAdapter.DiffUtilDataHolder
            val players = value as Result
            // While loading, only the progress bar shows. Any other Result shows the list, but
            // only Success replaces its contents. A result that is neither loading nor success
            // keeps the list that was last submitted.
            val loading = players is Result.Loading
            binding.progressBar.visibility = if (loading) View.VISIBLE else View.GONE
            binding.recyclerView.visibility = if (loading) View.GONE else View.VISIBLE
            if (players is Result.Success<*>) {
                adapter.submitList(players.data as List<Any?>)
            }
            Unit
        }
        5 -> {
            val imageUrl = owner as PlayerViews
            val iteration = payload as PlayerViewModel
            value as StorybookSettings
            // The same two settings drive both the views and the view model. responsiveFrame sets
            // the layout frame and the selected item, and interactive sets both touchability and
            // the muted flag.
            imageUrl.responsiveLayout.setResponsiveFrame(value.responsiveFrame)
            imageUrl.touchFrameLayout.setTouchable(value.interactive)
            iteration.selectItem(value.responsiveFrame)
            iteration.setMuted(value.interactive)
            Unit
        }
        6 -> {
            val contentType = owner as GalleryBitmapSaver
            val bitmap = payload as String
            // This case returns a flow instead of Unit. The work happens in the continuation,
            // which gets a null first argument, the saver, the string payload and the bitmap.
            FlowSupport.flowFrom(PermissionCheckedSaveContinuation(null, contentType, bitmap, value as Bitmap))
        }
        7 -> {
            val scope = owner as AddRecentSearchSuggestionUseCase
            val count = payload as List<Object?>
            val bundle = value as List<String>
            // The suggestion coroutine is wrapped as a shared flow and collected into a list, and
            // the repository saves that list. The save call's result is what this case returns.
            scope.repository.save(
                FlowUtils.toList(
                    FlowUtils.sharedFlow(SuspendFlow(AddRecentSearchSuggestionCoroutine(count, bundle, null)))
                )
            )
        }
        8 -> {
            val requestBuilder = owner as HttpClientConfig
            // Only a non-null throwable is reported, and it is always reported as UNKNOWN whatever
            // its type. A null value does nothing.
            if (value as Throwable? != null) {
                requestBuilder.errorReporter.reportError(ErrorCategory.UNKNOWN)
            }
            Unit
        }
        9 -> {
            val index = owner as KSerializer<*>
            val shape = payload as KSerializer<*>
            value as ClassSerialDescriptorBuilder
            // Builds a class descriptor with two elements, "key" and then "value", from the two
            // captured serializers. Neither element is optional and neither has annotations. Their
            // order sets indices 0 and 1, which encoders and decoders use.
            val serialDescriptor = index.descriptor
            value.element("key", serialDescriptor, emptyList(), false)
            value.element("value", shape.descriptor, emptyList(), false)
            Unit
        }
        10 -> {
            val fragment = owner as AlbumFragment
            val binding = payload as PageButtonsBinding
            value as AlbumScreenLayoutParams
            // There are four margin specs, a horizontal and a vertical one for each button. Each
            // is sized below only where its inset applies for the chosen case. A spec that no case
            // sizes is still applied to its view at the end.
            val leftBtnMarginHorizontalSpec = ImageLayoutConfig(fragment.requireContext(), Orientation.HORIZONTAL)
            val leftBtnMarginVerticalSpec = ImageLayoutConfig(fragment.requireContext(), Orientation.VERTICAL)
            val leftBtnSpec = ButtonLayoutSpec()
            val rightBtnMarginHorizontalSpec = ImageLayoutConfig(fragment.requireContext(), Orientation.HORIZONTAL)
            val rightBtnMarginVerticalSpec = ImageLayoutConfig(fragment.requireContext(), Orientation.VERTICAL)
            val rightBtnSpec = ButtonLayoutSpec()
            val insets = value.screenInsets
            // Constraint targets of the margin views: -1 leaves a side unconstrained, 0 is the parent.
            val rightMarginBottomToTop: Int
            val leftMarginTopToBottom: Int
            val leftMarginStartToEnd: Int
            val leftMarginTopToTop: Int
            val leftMarginBottomToBottom: Int
            val rightMarginBottomToBottom: Int
            val rightMarginEndToStart: Int
            // With horizontal scrolling, the buttons are inset from the start and end edges.
            // Otherwise they are inset from the top and bottom. The alignment ordinal then picks
            // the constraints, and any ordinal above 2 throws.
            if (value.scrollDirection == PhotoSource.HORIZONTAL) {
                when (value.alignment.ordinal) {
                    0 -> {
                        leftBtnMarginHorizontalSpec.setSize(insets.start)
                        rightBtnMarginHorizontalSpec.setSize(insets.end)
                        leftBtnSpec.startToEnd = 2131427978
                        leftBtnSpec.topToBottom = 2131427484
                        rightBtnSpec.endToStart = 2131428298
                        rightBtnSpec.topToBottom = 2131427484
                        rightMarginBottomToTop = -1
                        leftMarginTopToBottom = -1
                        leftMarginStartToEnd = 2131427640
                        rightMarginEndToStart = 2131427638
                        leftMarginTopToTop = -1
                        leftMarginBottomToBottom = -1
                        rightMarginBottomToBottom = -1
                    }
                    // Ordinal 1 also gives the bottom inset to both vertical margins and pins
                    // those margins to the parent bottom (0). For example, insets of start 16, end
                    // 12 and bottom 24 give the left side 16 and 24 and the right side 12 and 24.
                    1 -> {
                        leftBtnMarginHorizontalSpec.setSize(insets.start)
                        val bottomInset = insets.bottom
                        leftBtnMarginVerticalSpec.setSize(bottomInset)
                        rightBtnMarginHorizontalSpec.setSize(insets.end)
                        rightBtnMarginVerticalSpec.setSize(bottomInset)
                        leftBtnSpec.startToEnd = 2131427978
                        leftBtnSpec.bottomToBottom = 2131427979
                        rightBtnSpec.endToStart = 2131428298
                        rightBtnSpec.bottomToBottom = 2131428299
                        rightMarginBottomToTop = -1
                        leftMarginTopToBottom = -1
                        leftMarginStartToEnd = 2131427631
                        rightMarginEndToStart = 2131427629
                        leftMarginTopToTop = -1
                        leftMarginBottomToBottom = 0
                        rightMarginBottomToBottom = 0
                    }
                    // Ordinal 2 constrains each button's top and bottom to the parent, which
                    // centres it vertically. The vertical margin views stay unconstrained.
                    2 -> {
                        leftBtnMarginHorizontalSpec.setSize(insets.start)
                        rightBtnMarginHorizontalSpec.setSize(insets.end)
                        leftBtnSpec.startToEnd = 2131427978
                        leftBtnSpec.topToTop = 0
                        leftBtnSpec.bottomToBottom = 0
                        rightBtnSpec.endToStart = 2131428298
                        rightBtnSpec.topToTop = 0
                        rightBtnSpec.bottomToBottom = 0
                        rightMarginBottomToTop = -1
                        leftMarginTopToBottom = -1
                        leftMarginStartToEnd = 2131427635
                        rightMarginEndToStart = 2131427633
                        leftMarginTopToTop = -1
                        leftMarginBottomToBottom = -1
                        rightMarginBottomToBottom = -1
                    }
                    else -> throw NoWhenBranchMatchedException()
                }
            } else {
                when (value.alignment.ordinal) {
                    // Vertical scrolling with ordinal 0 pins the left vertical margin to the
                    // parent top and the right one to the parent bottom. They are sized by the top
                    // and bottom insets, and the horizontal margins get no targets.
                    0 -> {
                        leftBtnMarginVerticalSpec.setSize(insets.top)
                        rightBtnMarginVerticalSpec.setSize(insets.bottom)
                        leftBtnSpec.startToEnd = 2131427484
                        leftBtnSpec.topToBottom = 2131427979
                        rightBtnSpec.startToEnd = 2131427484
                        rightBtnSpec.bottomToBottom = 2131428299
                        rightMarginBottomToTop = -1
                        leftMarginTopToBottom = -1
                        leftMarginStartToEnd = -1
                        rightMarginEndToStart = -1
                        leftMarginTopToTop = 0
                        leftMarginBottomToBottom = -1
                        rightMarginBottomToBottom = 0
                    }
                    // Ordinals 1 and 2 share one layout here. Both buttons are centred
                    // horizontally by their start and end parent constraints, and the vertical
                    // margins attach to other views instead of parent edges.
                    1, 2 -> {
                        leftBtnMarginVerticalSpec.setSize(insets.top)
                        rightBtnMarginVerticalSpec.setSize(insets.bottom)
                        leftBtnSpec.startToStart = 0
                        leftBtnSpec.endToEnd = 0
                        leftBtnSpec.topToBottom = 2131427979
                        rightBtnSpec.startToStart = 0
                        rightBtnSpec.endToEnd = 0
                        rightBtnSpec.bottomToBottom = 2131428299
                        rightMarginBottomToTop = 2131427627
                        leftMarginTopToBottom = 2131427636
                        leftMarginStartToEnd = -1
                        rightMarginEndToStart = -1
                        leftMarginTopToTop = -1
                        leftMarginBottomToBottom = -1
                        rightMarginBottomToBottom = -1
                    }
                    else -> throw NoWhenBranchMatchedException()
                }
            }
            // The buttons take their specs first. Each of the four margin views is then reset and
            // given the targets chosen above.
            AlbumFragment.applyItemLayout(fragment, value, binding.leftBtn, leftBtnSpec)
            AlbumFragment.applyItemLayout(fragment, value, binding.rightBtn, rightBtnSpec)
            val leftBtnMarginVertical = binding.leftBtnMarginVertical
            val leftVerticalParams = leftBtnMarginVertical.layoutParams as ConstraintLayout.LayoutParams
            // Every side is first cleared to -1, so no constraint from an earlier pass can remain.
            // Only the sides chosen above are then set.
            leftVerticalParams.startToStart = -1
            leftVerticalParams.startToEnd = -1
            leftVerticalParams.endToStart = -1
            leftVerticalParams.endToEnd = -1
            leftVerticalParams.topToTop = leftMarginTopToTop
            leftVerticalParams.topToBottom = leftMarginTopToBottom
            leftVerticalParams.bottomToBottom = leftMarginBottomToBottom
            leftVerticalParams.bottomToTop = -1
            // The spec is applied to the params before they are assigned back. Assigning
            // layoutParams again is what makes the view pick up the changed object.
            ImageLayoutApplier.applyLayout(leftBtnMarginVerticalSpec, leftVerticalParams)
            leftBtnMarginVertical.layoutParams = leftVerticalParams
            val rightBtnMarginVertical = binding.rightBtnMarginVertical
            val rightVerticalParams = rightBtnMarginVertical.layoutParams as ConstraintLayout.LayoutParams
            rightVerticalParams.startToStart = -1
            rightVerticalParams.startToEnd = -1
            rightVerticalParams.endToStart = -1
            rightVerticalParams.endToEnd = -1
            rightVerticalParams.topToTop = -1
            rightVerticalParams.topToBottom = -1
            rightVerticalParams.bottomToBottom = rightMarginBottomToBottom
            rightVerticalParams.bottomToTop = rightMarginBottomToTop
            ImageLayoutApplier.applyLayout(rightBtnMarginVerticalSpec, rightVerticalParams)
            rightBtnMarginVertical.layoutParams = rightVerticalParams
            val leftBtnMarginHorizontal = binding.leftBtnMarginHorizontal
            val leftHorizontalParams = leftBtnMarginHorizontal.layoutParams as ConstraintLayout.LayoutParams
            leftHorizontalParams.startToStart = -1
            leftHorizontalParams.startToEnd = leftMarginStartToEnd
            leftHorizontalParams.endToStart = -1
            leftHorizontalParams.endToEnd = -1
            leftHorizontalParams.topToTop = -1
            leftHorizontalParams.topToBottom = -1
            leftHorizontalParams.bottomToBottom = -1
            leftHorizontalParams.bottomToTop = -1
            ImageLayoutApplier.applyLayout(leftBtnMarginHorizontalSpec, leftHorizontalParams)
            leftBtnMarginHorizontal.layoutParams = leftHorizontalParams
            val rightBtnMarginHorizontal = binding.rightBtnMarginHorizontal
            val rightHorizontalParams = rightBtnMarginHorizontal.layoutParams as ConstraintLayout.LayoutParams
            rightHorizontalParams.startToStart = -1
            rightHorizontalParams.startToEnd = -1
            rightHorizontalParams.endToStart = rightMarginEndToStart
            rightHorizontalParams.endToEnd = -1
            rightHorizontalParams.topToTop = -1
            rightHorizontalParams.topToBottom = -1
            rightHorizontalParams.bottomToBottom = -1
            rightHorizontalParams.bottomToTop = -1
            ImageLayoutApplier.applyLayout(rightBtnMarginHorizontalSpec, rightHorizontalParams)
            rightBtnMarginHorizontal.layoutParams = rightHorizontalParams
            Unit
        }
        11 -> {
            val fragmentManager = owner as FailureActionDialogFragment
            val depthPx = payload as FailureActionBinding
            value as Binding.Holder
            value.applyFragmentStyle(fragmentManager)
            // The overlay uses the theme's surface colour, passed through ColorAlpha.withAlpha
            // with 170, so it follows whichever theme holder arrives.
            depthPx.overlayView.setBackgroundColor(ColorAlpha.withAlpha(value.surface.color, 170))
            value.applySecondaryTextStyle(depthPx.sectionView)
            value.applyTextStyle(depthPx.textView)
            value.applyLinkTextStyle(depthPx.detailsBtn)
            value.applyLinkTextStyle(depthPx.contactSupportBtn)
            value.applyLinkTextColors(depthPx.closeBtn)
            Unit
        }
        12 -> {
            val fragment = owner as GridFragment
            val root = payload as GridBinding
            value as ListModel.ScrollIntent
            // The RecyclerView GridLayoutManager scrolls to the index with the given pixel offset.
            // The leanback manager gets only the index and false, so the offset is ignored. With
            // any other manager, or none, nothing scrolls.
            val recyclerView = GridFragment.recyclerViewOf(root)
            val layoutManager = recyclerView.layoutManager
            val linearLayoutManager = layoutManager as? androidx.leanback.widget.GridLayoutManager
            when {
                layoutManager is GridLayoutManager -> layoutManager.scrollToPositionWithOffset(value.index, value.offset)
                linearLayoutManager != null -> linearLayoutManager.D1(value.index, false)
            }
            Unit
        }
        13 -> {
            val horizontalFactor = owner as TextOutline
            val playlistEntries = payload as PlaylistManageAdapter
            value as ListItemEvent.Click
            // The row's tag holds the holder that was last applied. Styling is redone only when
            // the adapter's current holder differs from it. A null current holder still replaces
            // the tag but styles nothing.
            val tag = horizontalFactor.root.tag as Binding.Holder?
            val currentHolder = playlistEntries.itemSource()
            if (tag != currentHolder) {
                val root = horizontalFactor.root
                root.tag = currentHolder
                if (currentHolder != null) {
                    currentHolder.applyRippleBackground(root)
                    currentHolder.applySecondaryTextStyle(horizontalFactor.titleView)
                    // The tint is a state list with three entries, matched in order. The last
                    // entry has no states, so it catches everything else and takes the hint
                    // colour. It must stay last.
                    horizontalFactor.checkView.setImageTintList(ColorStateList(arrayOf(intArrayOf(-16842910, 0), intArrayOf(16842913, 0), intArrayOf()), intArrayOf(currentHolder.pressedOverlayColor(), currentHolder.colors.accentColor, currentHolder.hintColor())))
                    currentHolder.applyImageTint(horizontalFactor.editBtn)
                    currentHolder.applyImageTintOnSurface(horizontalFactor.dragBtn)
                }
            }
            Unit
        }
        14 -> {
            val mutableMapColor = owner as ContentConfigRegionUseCase
            val pixelsPerWatt = payload as ContentConfig.Outcome.Failure
            value as ContentConfig
            // Returns whatever the use case returns for this config, with the captured failure
            // passed along with it.
            mutableMapColor.invoke(value, pixelsPerWatt)
        }
        15 -> {
            val fragment = owner as WheelFragment
            val listener = payload as (WheelState?) -> Unit
            value as WheelState
            // The view model sees the new state before the captured listener does.
            fragment.viewModel.onWheelStateChanged(value)
            listener.invoke(value)
            Unit
        }
        else -> {
            // Every caseIndex without its own case ends up here, including 0 to 3 and negative
            // values. With a wrong index, the casts below throw ClassCastException.
            val fragment = owner as PaywallFragment
            val presenter = payload as PaywallBinding
            fragment.applyState(presenter, value as PaywallScene.NativePage)
            Unit
        }
    }
}
