/*
 * Provides an IO effect that yields the intent's data URI as a string and throws
 * IllegalArgumentException when none is set.
 */
package deeplink2

import android.content.Intent
import app.io.IO

internal class ParseIntentUriEffect(
    private val intent: Intent
) : IO<String> {

    override suspend fun invoke(): String = requireNotNull(
        value = intent.data,
        lazyMessage = { "Deeplink intent must contain a URI!" }
    )
        .toString()
}
