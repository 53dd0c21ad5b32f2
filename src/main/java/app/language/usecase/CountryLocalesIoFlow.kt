/*
 * Builds a suspend function that reads the device's configured locales inside withIoContext and
 * returns their country codes in the configured order.
 */
package app.language.usecase

import android.content.Context
import android.os.Build
import app.content2.withIoContext
import java.util.Collections
import kotlin.coroutines.CoroutineContext

internal fun getLocaleCountriesIo(
    coroutineContext: CoroutineContext,
    appContext: Context
): suspend () -> List<String> = {
    coroutineContext.withIoContext {
        val locales = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            with(appContext.resources.configuration.locales) { (0 until size()).map(this::get) }
        } else {
            // Before API 24 only one locale is configured, so the result has exactly one entry.
            appContext.resources.configuration.locale.let(Collections::singletonList)
        }

        locales.map { it.country }
    }
}
