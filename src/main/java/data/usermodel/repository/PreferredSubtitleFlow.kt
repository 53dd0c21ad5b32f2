/*
 * Wraps each emitted preference string in a LanguageCode, so subtitle language changes reach
 * collectors as they are stored.
 */
package data.usermodel.repository

import app.keyvalue.PreferenceEntry
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.map
import app.model.LanguageCode

class PreferredSubtitleFlow(private val source: PreferenceEntry<String>) : Flow<LanguageCode> {

    override suspend fun collect(collector: FlowCollector<LanguageCode>) {
        source.map(::LanguageCode).collect(collector)
    }
}
