package data.asset_delivery_play

import android.app.Activity
import data.asset_delivery_play.util.await
import app.io.IO as IoValue
import app.io.asEffect
import app.io.failIO
import app.io.unit
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

internal suspend fun retryFetchEffect(
    ioContext: CoroutineContext,
    impl: AssetManagerImpl,
    exception: Throwable,
    activity: Activity
): IoValue<Unit> {
    return withContext(ioContext) {
        impl.sendSilentExceptionAnalytics(exception).asEffect().invoke()
        // Analytics is sent before the dialog is shown; any dialog result other than RESULT_OK
        // fails the effect.
        if (impl.assetPackManager.showConfirmationDialog(activity).await() == Activity.RESULT_OK) unit else failIO(RuntimeException())
    }
}

/** [retryFetchEffect] with its arguments, in the form RetryFetchErrorHandler builds it. */
internal class RetryFetchEffect(
    private val context: CoroutineContext,
    private val assetManager: AssetManagerImpl,
    private val t: Throwable,
    private val activity: Activity
) {
    /** The confirmation step as an IO: it asks, then gives the dialog's outcome. */
    fun mapToFlow(): IoValue<Unit> = { retryFetchEffect(context, assetManager, t, activity)() }
}
