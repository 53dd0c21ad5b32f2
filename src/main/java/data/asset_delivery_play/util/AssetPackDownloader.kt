package data.asset_delivery_play.util

import androidx.annotation.Keep
import app.model.Result
import com.google.android.play.core.assetpacks.AssetPackManager
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformWhile
import kotlinx.coroutines.runBlocking

/**
 * The delay parameter defaults to kotlinx.coroutines.delay and takes milliseconds.
 */
internal class AssetPackDownloader<T>(
        val assetPackManager: AssetPackManager,
        val contextFactory: () -> T,
        val loader: suspend AssetPackManager.(List<String>) -> T,
        val delay: suspend (Long) -> Unit = { kotlinx.coroutines.delay(it) }
) {

    /**
     * Fetches the packs and follows their states until they settle: Loading with the download's
     * progress, then the Success of what [loader] makes of the installed packs, or the Failure of a
     * pack that failed or waits for the user's confirmation. With no pack names, the Success of
     * [contextFactory].
     */
    fun flow(assetPackNames: List<String>): Flow<Result<T>> = flow {
        if (assetPackNames.isEmpty()) {
            emit(Result.Success(contextFactory()))
            return@flow
        }
        val states = assetPackManager.fetch(assetPackNames).await()
        assetPackManager.requestStateFlow(assetPackNames, states)
            .map { resolveDownloadResult(assetPackNames, it) }
            .transformWhile { result ->
                when (result) {
                    is Result.Loading -> emit(Result.Loading(result.progress))
                    is Result.Failure -> emit(Result.Failure(result.exception))
                    is Result.Success -> emit(Result.Success(loadBlockingResult(assetPackNames)))
                }
                result is Result.Loading
            }
            .collect { emit(it) }
    }

    /** [flow] on the calling thread, blocking it until the packs settle: its last result. */
    fun download(assetPackNames: List<String>): Result<T> = runBlocking {
        var last: Result<T> = Result.Loading(0f)
        flow(assetPackNames).collect { last = it }
        last
    }

    // @Keep stops R8 or ProGuard from renaming or removing this class.
    @Keep
    class TimeoutLoadPlayStoreAssetPackException(message: String) : RuntimeException(message)
}
