/*
 * Wraps each upstream value, cast to String, in a ContentLanguageUi paired with
 * LanguageCode.NONE's code, emitting one entry per upstream value.
 */
package settings.items

import app.mailerror.ContentLanguageUi as ContentLanguage
import app.model.LanguageCode
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LanguageSubtitleFlow(
    private val upstream: Flow<*>,
) : Flow<ContentLanguage> {

    override suspend fun collect(
        collector: FlowCollector<ContentLanguage>
    ) {
        upstream.collect {
            collector.emit(
                ContentLanguage(LanguageCode.NONE.code, it as String)
            )
        }
    }
}
