/*
 * One function object that takes two arguments and picks its behavior by kind. Each branch casts
 * the captured target and both arguments to fixed types, so a kind paired with the wrong objects
 * throws ClassCastException. Kind 0 starts an Intent from the storybook fragment. Kind 1 launches
 * a screenshot-save job on the view model's scope. Kind 2 switches the web page between its error
 * and content views. Kind 3 plays a stage item, and any other kind returns the result of
 * SimpleVideoPlayerView.prepareMedia.
 */
package app.player.web

import android.content.ActivityNotFoundException
import android.content.Intent
import android.view.View
import androidx.media3.exoplayer.ExoPlayer
import app.webview2.TalmeNoWebFragment
import link.Link
import presentation.feature.stage.widget.StageSectorVideoView
import presentation.widget.video.SimpleVideoPlayerView
import stage.StageItemUi
import webbinding.WebPageFragmentBinding

class ActionHandler2(
    private val target: Any?,
    private val kind: Int,
) : (Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // The returned value depends on the branch: true for kinds 0 and 1, Unit for kinds 2 and
        // 3, and the prepareMedia result otherwise.
        when (kind) {
            0 -> {
                val fragment = target as PlayerStorybookFragment
                val newUrl = p1 as String
                val intent = p2 as Intent
                try {
                    // ActivityNotFoundException is caught and ignored, so this branch returns true
                    // even when no activity could handle the intent.
                    fragment.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                }
                return true
            }
            1 -> {
                val viewModel = target as PlayerWebArchiveViewModelImpl
                val url = p1 as String
                val callback = p2 as (Any?) -> Any?
                R7.a_2.r(viewModel.scope, null, null, SaveScreenshotJob(callback, viewModel, url, null), 3)
                return true
            }
            2 -> {
                val fragment = target as TalmeNoWebFragment
                val url = p1 as String
                val booleanValue = p2 as Boolean
                val propertyDelegates = TalmeNoWebFragment.propertyDelegates
                // True shows the error view. The WebView becomes INVISIBLE rather than GONE, so it
                // keeps its layout space, and the loading view is hidden in both cases.
                if (booleanValue) {
                    // A null binding means the fragment has no views at that moment, and then
                    // nothing changes.
                    val binding = fragment.getViewBindingOrNull() as WebPageFragmentBinding?
                    if (binding != null) {
                        binding.webView.setVisibility(View.INVISIBLE)
                        binding.loadingView.setVisibility(View.GONE)
                        binding.errorView.setVisibility(View.VISIBLE)
                    }
                } else {
                    val binding = fragment.getViewBindingOrNull() as WebPageFragmentBinding?
                    if (binding != null) {
                        binding.webView.setVisibility(View.VISIBLE)
                        binding.loadingView.setVisibility(View.GONE)
                        binding.errorView.setVisibility(View.GONE)
                    }
                }
                return Unit
            }
            // The item is played on the given player through the view's playMedia.
            3 -> {
                val view = target as StageSectorVideoView
                val player = p1 as ExoPlayer
                val item = p2 as StageItemUi
                val properties = StageSectorVideoView.properties
                view.playMedia(player, item)
                return Unit
            }
            else -> return SimpleVideoPlayerView.prepareMedia(target as SimpleVideoPlayerView, p1 as ExoPlayer, p2 as Link)
        }
    }
}
