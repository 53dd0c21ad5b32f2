/*
 * Ignores the content of each signal from the source flow and maps it to the current default
 * locales, formatted as language_country strings.
 */
package data.usermodel.repository

import android.os.Build
import android.os.LocaleList
import java.util.Locale
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.map

class LocaleListFlow(private val source: Flow<Unit>) : Flow<List<String>> {

    private val localeListFlow = source.map {
        // API 24 and later expose the whole ordered locale list, while older versions only give a
        // single default locale.
        val locales = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val localeList = LocaleList.getDefault()
            (0 until localeList.size()).map { index -> localeList.get(index) }
        } else {
            listOf(Locale.getDefault())
        }
        // For example, English in the United States becomes "en_US".
        locales.map { locale -> "${locale.language}_${locale.country}" }
    }

    override suspend fun collect(collector: FlowCollector<List<String>>) {
        localeListFlow.collect(collector)
    }
}
