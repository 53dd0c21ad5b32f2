/*
 * Builds one of many unrelated deferred values from a captured receiver, chosen by the integer id
 * fixed at construction. Each call to invoke casts data to the type that id expects, then reads a
 * property, calls a method or constructs an object. If the id and the receiver's type do not
 * match, invoke throws ClassCastException. Any id outside 0 to 19 is treated as a PaywallFragment.
 */
package data.variable.impl

import app.core.activity.ActivityComponentFactory
import app.core.activity.CompositeActivityDelegate
import app.core.activity.CoreActivity
import app.core.activity.DeeplinkDelegate
import activity.FocusDelegate
import activity.KeyboardDelegate
import app.core.activity.LayoutDirectionDelegate
import activity.LifecycleDelegate
import app.core.activity.MessageSinkDelegate
import activity.OrientationDelegate
import app.core.activity.SecurityProviderDelegate
import activity.SystemUiDelegate
import app.album.AlbumFragment
import app.analytics.PreProcessDataAnalytics
import android.view.View
import app.content2.SharedHelpers
import animation.ViewPropertyDelegates
import eu.calmenix.mediabox.wellbeing.content_provider.AppUsageContentProvider
import presentation.feature.failure.FailureActionDialogFragment
import presentation.widget.layer.ImageLayerView
import app.album2.AlbumExplicitItem
import app.listener.LayoutChangeRouter
import app.model.LoadState
import onboarding.OnboardingFragment
import org.kodein.di.instance
import paywall2.PaywallFragment
import playback.TrackSelector
import presentation.feature.common.cutout.CutoutProviderView
import presentation.feature.stage.widget.StageListView
import presentation.feature.stage.widget.StageSectorVideoView
import presentation.widget.EpisodeMetadataView
import presentation.widget.video.SimpleVideoPlayerView
import app.rename.RenameFragment
import stage.StageFragment
import app.di5.parentView
import domain.usecase.media.PlaylistItemListByIdFlowUseCase
import app.web2.WebPageController

// Shared deferred computation; `id` selects which value is produced for `data`.
class LazyInitializer(private val data: Any?, private val id: Int) : () -> Any? {

    /**
     * Nothing is cached, so every call repeats the work, including side effects such as adding a
     * listener. The result is Any?, so callers must cast it to what their id produces.
     */
    override fun invoke(): Any? {
        return when (id) {
            0 -> with(data as StageViewModelImpl) {
                StageViewModelImplEntry(
                    preferences.entry(key)
                )
            }

            1 -> with(data as PreProcessDataAnalytics) {
                // The result is a new list with the playlist processor, built from a use case
                // obtained through di, placed ahead of every existing entry in processors.
                SharedHelpers.singletonList(
                    PreProcessDataAnalytics.ContentPlaylistProcessor(
                        di.instance<PlaylistItemListByIdFlowUseCase>()
                    )
                ) + processors
            }

            2 -> with(data as AppUsageContentProvider) {
                // Throws NullPointerException if the provider has no context yet.
                context!!
            }

            3 -> with(data as LoadState.Pending) {
                resolve()
            }

            4 -> with(data as TrackSelector) {
                reset()
            }

            5 -> with(data as CoreActivity) {
                // Delegated to instance(), so the factory list is looked up when the spread below
                // first reads it.
                val factories: List<ActivityComponentFactory> by instance()
                // The nine built-in delegates come first, in this fixed order, each given the
                // activity. One delegate per injected factory follows them, so an empty factory
                // list leaves just the nine.
                CompositeActivityDelegate(
                    this,
                    SecurityProviderDelegate(this),
                    DeeplinkDelegate(this),
                    SystemUiDelegate(this),
                    KeyboardDelegate(this),
                    OrientationDelegate(this),
                    LifecycleDelegate(this),
                    MessageSinkDelegate(this),
                    LayoutDirectionDelegate(this),
                    FocusDelegate(this),
                    *factories.map { it.create(this) }.toTypedArray()
                )
            }

            6 -> with(data as AlbumFragment) {
                navExtras
            }

            // Joins the key's value and the asset id with a pipe. A key value "a" with asset "42"
            // gives "a|42", and a missing key or value gives "|42".
            7 -> with(data as AlbumExplicitItem.Entry) {
                "${
                    key?.value ?: ""
                }|${metaAssetId.asString()}"
            }

            8 -> with(data as CutoutProviderView) {
                // Throws if the view has no parentView. Each call registers another
                // LayoutChangeRouter, with selector 1, on that parent and returns Unit.
                parentView!!.addOnLayoutChangeListener(LayoutChangeRouter(this, 1))
            }

            9 -> with(data as View) {
                ViewPropertyDelegates(this)
            }

            10 -> with(data as FailureActionDialogFragment) {
                navArgument
            }

            11 -> with(data as OnboardingFragment) {
                navExtras
            }

            12 -> with(data as RenameFragment) {
                navArgument
            }

            13 -> with(data as StageFragment) {
                viewModel.refresh()
            }

            14 -> with(data as StageListView) {
                childCount
            }

            15 -> with(data as StageSectorVideoView) {
                player
            }

            16 -> with(data as WebPageController) {
                pendingUrl
            }

            17 -> with(data as EpisodeMetadataView) {
                // Throws ClassCastException if parentView is not a View.
                parentView as View
            }

            18 -> with(data as ImageLayerView) {
                // Uses the platform parent rather than parentView, and fails the same way if that
                // parent is not a View.
                parent as View
            }

            19 -> with(data as SimpleVideoPlayerView) {
                player
            }

            else -> with(data as PaywallFragment) {
                navArgument
            }
        }
    }
}
