/*
 * Wraps each string the stored preference emits in a LanguageCode, emitting again every time the
 * preference emits.
 */
package data.usermodel.repository

import app.keyvalue.PreferenceEntry
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.map
import app.model.LanguageCode

class PreferredContentLanguageFlow(private val source: PreferenceEntry<String>) : Flow<LanguageCode> {

    override suspend fun collect(collector: FlowCollector<LanguageCode>) {
        source.map(::LanguageCode).collect(collector)
    }
}
