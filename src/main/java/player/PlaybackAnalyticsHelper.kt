/*
 * Tracks which release the player fragment is showing and reports watch analytics for a release
 * when it is replaced. setLastRelease swaps the current release. If a change is pending and no
 * update is running, it first launches a report for the old release, then starts a cached lookup
 * of the new release's state. The report awaits that lookup, resolves an AnalyticsFlowCombiner
 * from the fragment's DI and launches its effect after the fragment loads.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE")

package player

import app.analytics.AnalyticsFlowCombiner
import app.content2.FileIoUtils
import app.content2.ScopedLauncher
import app.content2.andThen
import app.content2.cached
import di.saveClass
import dispatch.IoDispatcher
import domain.usecase.media.ReleaseStateFlowUseCase
import app.io.SharedMapEffect
import app.io.asEffect
import app.model.ContentEntry
import app.model.ReleaseState
import org.kodein.di.Instance
import org.kodein.di.direct
import org.kodein.type.GenericJVMTypeTokenDelegate
import org.kodein.type.JVMTypeToken
import org.kodein.type.TypeReference
import org.kodein.type.typeToken
import presentation.core.fragment.BaseFragment
import screenstate.analyticsData

class PlayerFragmentPlaybackAnalyticsHelper(val fragment: BaseFragment<*>, private val tracker: TimeTrackerMap) {
  /**
   * Cached effect that yields the current release's state; null when no release is set.
   */
  private var releaseFlow: SharedMapEffect? = null

  private var currentRelease: ContentEntry? = null

  /**
   * Set from outside; a release switch reports the old release only when this is true.
   */
  var pendingChange: Boolean = false

  var updateInProgress: Boolean = false

  private val releaseStateFlowUseCase: ReleaseStateFlowUseCase by
      fragment.Instance(
          GenericJVMTypeTokenDelegate(
              typeToken(PlayerViewModelTypeToken().superType) as JVMTypeToken<ReleaseStateFlowUseCase>,
              ReleaseStateFlowUseCase::class.java,
          ),
          null,
      )

  fun setLastRelease(release: ContentEntry?) {
    var sharedIo: SharedMapEffect? = null
    val newId = release?.id
    val previous = currentRelease
    // The same id, including null to null, leaves everything untouched, so repeated calls with one
    // release start no new lookup.
    if (newId != previous?.id) {
      val oldRelease = currentRelease
      val oldFlow = releaseFlow
      // Report the release that is being replaced before switching to the new one.
      if (pendingChange && !updateInProgress && oldRelease != null) {
        val watchTime = tracker.resolve(oldRelease.id)
        // A missing tracked time is sent as -1.
        val time = watchTime ?: (-1L)
        FileIoUtils.launch(IoDispatcher) {
          updateLastMediaIfChanged(oldFlow as (suspend () -> ReleaseState?)?, oldRelease, true, time)
        }
      }
      currentRelease = release
      // The flags are reset so the new release starts with no pending report.
      pendingChange = false
      updateInProgress = false
      if (release != null) {
        sharedIo =
            releaseStateFlowUseCase.releases.asEffect()
                .andThen { releases -> suspend { LastReleaseLookup(release).invoke(releases) } }
                .cached(false)
        ScopedLauncher.launchProduction(sharedIo, IoDispatcher)
      }
      releaseFlow = sharedIo
    }
  }

  private suspend fun updateLastMediaIfChanged(
      block: (suspend () -> ReleaseState?)?,
      release: ContentEntry,
      wasEnded: Boolean,
      time: Long,
  ) {
    // Awaits the old release's cached state, or gives null when there is no flow.
    val state = block?.invoke()
    val timeValue = time
    // The lookup may return null, and then nothing is reported.
    val analyticsFlow =
        fragment.di.direct.InstanceOrNull(
            GenericJVMTypeTokenDelegate(
                typeToken(MediaTypeToken().superType) as JVMTypeToken<AnalyticsFlowCombiner>,
                AnalyticsFlowCombiner::class.java,
            )
        )
    saveClass(AnalyticsFlowCombiner::class.java)
    if (analyticsFlow != null) {
      fragment.runAfterLoad {
        val effect =
            fragment.analyticsData()
                .let { analyticsFlow(it, release, state, wasEnded, timeValue) }
        ScopedLauncher.launchProduction(
            effect.asEffect(),
            IoDispatcher,
        )
      }
    }
  }

  private class MediaTypeToken : TypeReference<AnalyticsFlowCombiner>()
}
