/*
 * Runs the app's start-up sequence as one cold flow. It loads asset packs (forwarding their
 * progress), then fetches content, then waits briefly for A/B values, then checks downloaded
 * playlist items, then preloads the wheel. Each stage can end the flow early with a Failure. The
 * offline-content state found late in the sequence is carried into whichever terminal result is
 * sent. Both the connection state from the asset step and the content metadata decide which
 * failure applies.
 */
package domain.usecase

import android.util.Log
import app.analytics.OptOutErrorHandler
import app.rentavia.PreloadWheelUseCase
import app.flow3.safeSend
import app.io.asEffect
import app.io.map
import app.io.timeout
import app.model.PlaylistId
import app.model.Result
import arrow.core.Either
import domain.exception.CancelledException
import domain.exception.MaintenanceException
import domain.exception.NoContentException
import domain.exception.StartUpException
import domain.exception.UpdateRequiredException
import domain.repository.KeyValueStore
import domain.usecase.media.ContentUpdateUseCase
import domain.usecase.media.PlaylistItemListByIdFlowUseCase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.lastOrNull
import kotlinx.coroutines.flow.onEach

/**
 * Implements a no-argument function type, so callers start the sequence by invoking the instance;
 * each call builds a fresh flow.
 */
class StartUpIo internal constructor(
    private val abTestingRepository: KeyValueStore,
    sendSilentExceptionAnalytics: OptOutErrorHandler,
    private val loadAssetPacksIo: AssetPackLoader,
    private val preloadWheelUseCase: PreloadWheelUseCase,
    private val playlistItemListByIdFlowUseCase: PlaylistItemListByIdFlowUseCase,
    private val contentUpdateUseCase: ContentUpdateUseCase,
) : () -> Flow<Result<StartUpException.OfflineContent>> {
    /**
     * Every path sends at most one terminal Failure or Success and then returns, so collectors see
     * zero or more Loading items followed by one final result.
     */
    override fun invoke(): Flow<Result<StartUpException.OfflineContent>> = channelFlow<Result<StartUpException.OfflineContent>> {
        // Holds how the offline content state becomes the reported start-up failure.
        class OnlineFailure(val toException: (StartUpException.OfflineContent) -> StartUpException)

        // Collecting the whole loading flow blocks this producer until asset loading finishes;
        // only the last item is kept.
        val loadAssets = loadAssetPacksIo.loadingFlow
            .onEach {
                if (it is Result.Loading) {
                    safeSend(Result.Loading(it.progress))
                }
            }
            .lastOrNull()

        // A Failure caused by CancelledException, or a Failure with no exception, yields null
        // here, so start-up continues in offline mode instead of stopping.
        val assetLoadError = when (loadAssets) {
            null -> IllegalStateException("Load assets flow has returned no elements!")
            is Result.Failure -> loadAssets.exception
                ?.takeIf { it !is CancelledException }
            else -> null
        }

        if (assetLoadError != null) {
            safeSend(
                Result.Failure(
                    StartUpException.NetworkFailure(
                        cause = StartUpException.OfflineContent.Failed(
                            "Failed to download an essential asset patch",
                            assetLoadError
                        ),
                        networkState = StartUpException.NetworkFailure.Kind.NETWORK_NO_CONNECTION
                    )
                )
            )
            return@channelFlow
        }

        // Only a final Success counts as connected; a cancelled failure or a trailing Loading item
        // leaves this false.
        val currentConnectionState = loadAssets is Result.Success

        // On Left, the error's own mapping picks the failure type, for example a
        // MaintenanceException becomes Maintenance wrapping Failed("Failed to retrieve a content",
        // error).
        val content = when (val contentResult = contentUpdateUseCase().asEffect().invoke()) {
            is Either.Right -> contentResult.value
            is Either.Left -> {
                val error = contentResult.value
                Log.w("StartUp", "Failed to retrieve a content! ${error.localizedMessage}; full log below.")
                error.printStackTrace()
                safeSend(
                    Result.Failure(
                        error.offlineErrorMapper()(
                            StartUpException.OfflineContent.Failed("Failed to retrieve a content", error)
                        )
                    )
                )
                return@channelFlow
            }
        }

        Log.i(
            "StartUp", "Got the content, type is ${content.metadata.type}; " +
                "can online is $currentConnectionState; " +
                "online exception ${content.metadata.onlineException?.localizedMessage}"
        )
        content.metadata.onlineException?.printStackTrace()

        val type = content.metadata.type
        // Null means start-up may go online. Example: type 2 with a failed asset step falls to the
        // second branch and, being offline, yields NetworkFailure.
        val cantOnline: OnlineFailure? =
            if (type == 2 && currentConnectionState) {
                null
            } else if (type != 4 &&
                type != 1
            ) {
                // Type 2 only reaches this branch without a connection; other types can reach it
                // either way, and get Stale when connected.
                OnlineFailure { offlineContent ->
                    if (currentConnectionState) {
                        StartUpException.Stale(offlineContent)
                    } else {
                        StartUpException.NetworkFailure(
                            cause = offlineContent,
                            networkState = StartUpException.NetworkFailure.Kind.NETWORK_NO_CONNECTION
                        )
                    }
                }
            } else {
                // Types 4 and 1 report the content's online exception through the same mapping as
                // content errors. They fall back to NetworkFailure when there is none.
                OnlineFailure { offlineContent ->
                    content.metadata.onlineException?.offlineErrorMapper()?.invoke(offlineContent)
                        ?: StartUpException.NetworkFailure(
                            cause = offlineContent,
                            networkState = StartUpException.NetworkFailure.Kind.NETWORK_NO_CONNECTION
                        )
                }
            }

        val assetPackName = content.metadata.group
        // Waits up to 10 seconds for the A/B testing values; the outcome is not used.
        timeout(10_000L, abTestingRepository.get(null).filterNotNull().asEffect())
            .asEffect()
            .invoke()
        // This is computed before the online check so that a failure can report whether downloaded
        // content is usable. A timeout or error after 25 seconds becomes Failed with that cause.
        // An empty list becomes Failed with no cause.
        // The playlist holds the current content's releases only (ReleaseStateFlowUseCase pairs the
        // releases of the content held), so all of them belong to its group ([assetPackName]).
        val offlineContentAvailability = timeout(25_000L, playlistItemListByIdFlowUseCase(PlaylistId.DOWNLOADED)
            .asEffect())
            .asEffect()
            .map { result ->
                when (result) {
                    is Either.Right -> if (result.value.evaluate().isNotEmpty()) {
                        StartUpException.OfflineContent.Available
                    } else {
                        StartUpException.OfflineContent.Failed("No content is available offline.", null)
                    }
                    is Either.Left ->
                        StartUpException.OfflineContent.Failed("No content is available offline.", result.value)
                }
            }
            .invoke()

        // The offline availability is passed in here, so a blocked online path still tells the
        // caller whether downloaded content can be used.
        if (cantOnline != null) {
            safeSend(
                Result.Failure(
                    cantOnline.toException(offlineContentAvailability)
                )
            )
            return@channelFlow
        }

        // The wheel preload runs only on the online path; its result is discarded, and the flow
        // waits for it before reporting success.
        preloadWheelUseCase()
            .asEffect()
            .invoke()

        // Success is sent even when the offline state is Failed, for example when nothing is
        // downloaded.
        safeSend(
            Result.Success(
                offlineContentAvailability
            )
        )
    }
        .onEach { previousResult ->
            if (previousResult is Result.Failure) {
            }
        }

    /**
     * Returns a constructor that wraps the offline state; unknown throwable types become Other,
     * keeping this throwable as the cause.
     */
    private fun Throwable.offlineErrorMapper(): (StartUpException.OfflineContent) -> StartUpException = when (this) {
        is MaintenanceException -> StartUpException::Maintenance
        is UpdateRequiredException -> StartUpException::UpdateRequired
        is NoContentException -> StartUpException::NoContent
        else -> { offlineContent -> StartUpException.Other(offlineContent, this) }
    }
}
