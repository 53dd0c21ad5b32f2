/*
 * Load error policy that refuses retries for HTTP 401 responses and leaves every other error to
 * the default policy's retry delays.
 */
package media.cache.exoplayer

import androidx.media3.common.C
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.HttpDataSource.InvalidResponseCodeException
import androidx.media3.exoplayer.upstream.DefaultLoadErrorHandlingPolicy
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy
import java.net.HttpURLConnection

// Prohibits retrying server requests failing with a 401 status.
@UnstableApi
class UnauthorizedLoadErrorPolicy : DefaultLoadErrorHandlingPolicy() {
    override fun getRetryDelayMsFor(loadErrorInfo: LoadErrorHandlingPolicy.LoadErrorInfo): Long =
        when (val exception = loadErrorInfo.exception) {
            is InvalidResponseCodeException ->
                when (exception.responseCode) {
                    // C.TIME_UNSET as the delay means no retry, so a 401 fails the load at once.
                    HttpURLConnection.HTTP_UNAUTHORIZED -> C.TIME_UNSET
                    else -> super.getRetryDelayMsFor(loadErrorInfo)
                }

            else -> super.getRetryDelayMsFor(loadErrorInfo)
        }
}
