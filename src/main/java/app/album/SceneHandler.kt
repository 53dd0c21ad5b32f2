/*
 * Applies a new AlbumScreenState to both album lists. It suppresses scroll sync, then pushes the
 * scene's item sizes, orientation and page layouts into both layout managers and adapters. Next it
 * submits the background and foreground page lists, each with its own completion callback and
 * handle. Finally it hands both handles, the scene and all list collaborators to an
 * AlbumAlignmentCoroutine.
 */
package app.album

import androidx.recyclerview.widget.LinearLayoutManager
import background.BackgroundAdapter
import app.album.binding.AlbumBinding
import app.album.flow.ProgressHolder
import app.album.flow.ProgressSetter
import app.album2.AlbumScreenState
import app.anchor.ResponsiveFrameAdapter
import app.di2.applyOrientation
import app.flowapi.MutableFlow
import app.flowapi.MutableStateFlow
import presentation.feature.album.background.BackgroundLayoutManager
import signals.SignalRunnable

class SceneHandler(
    val foregroundScroll: ForegroundScrollListener,
    val backgroundLm: BackgroundLayoutManager,
    val foregroundLm: LinearLayoutManager,
    val pageAdapter: BackgroundAdapter,
    val snapper: ResponsiveFrameAdapter,
    val albumFragment: AlbumFragment,
    introTrigger: MutableStateFlow,
    outroTrigger: MutableStateFlow,
    val binding: AlbumBinding,
    val firstLoadRef: kotlin.jvm.internal.A_2,
    offsetProgress: ProgressHolder
) : Function1<AlbumScreenState, Unit> {

    val introTrigger: MutableFlow = introTrigger

    val outroTrigger: MutableFlow = outroTrigger

    val offsetProgress: ProgressSetter = offsetProgress

    override fun invoke(scene: AlbumScreenState) {
        // Set before any layout or list change, so relayouts and diffs below cannot drive the
        // background from stale sizes; nothing in this method clears it.
        foregroundScroll.scrollSuppressed = true
        val layout = scene.layout
        backgroundLm.itemSizes = layout.backgroundLayout.sizes
        val orientation = layout.orientation
        // Both managers get the same orientation, which ForegroundScrollListener checks on every
        // scroll.
        applyOrientation(backgroundLm, orientation)
        applyOrientation(foregroundLm, orientation)
        pageAdapter.pageLayout = layout.backgroundLayout
        // Skips the call when there are no items; existing background items rebind so they pick up
        // the new pageLayout.
        if (pageAdapter.itemCount > 0) {
            pageAdapter.notifyItemRangeChanged(0, pageAdapter.itemCount)
        }
        snapper.pageLayout = layout.foregroundLayout
        snapper.relayout()

        val backgroundsCommitted = androidx.lifecycle.x_2.a()
        val foregroundsCommitted = androidx.lifecycle.x_2.a()

        // Backgrounds are submitted with introTrigger and foregrounds with outroTrigger, and each
        // callback holds its own handle that the coroutine also receives.
        pageAdapter.differ.submitList(scene.backgroundPages, androidx.fragment.app.i_2(8, backgroundsCommitted, introTrigger))
        snapper.submitList(scene.foregroundPages, SignalRunnable(8, foregroundsCommitted, outroTrigger))

        val lifecycleScope = androidx.lifecycle.x_2.k(albumFragment)
        // The scroll listener and both layout managers are passed on, since scrollSuppressed is
        // still true when this method ends.
        lifecycleScope.d(
            AlbumAlignmentCoroutine(
                backgroundsCommitted, foregroundsCommitted, binding, scene, albumFragment,
                firstLoadRef, foregroundScroll, foregroundLm, backgroundLm, offsetProgress, null
            )
        )
    }
}
