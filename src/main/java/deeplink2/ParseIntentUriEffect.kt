package deeplink2

import android.content.Intent

internal class ParseIntentUriEffect(
    private val intent: Intent
) {

    operator fun invoke(): String = requireNotNull(
        value = intent.data,
        lazyMessage = { "Deeplink intent must contain a URI!" }
    )
        .toString()
}
