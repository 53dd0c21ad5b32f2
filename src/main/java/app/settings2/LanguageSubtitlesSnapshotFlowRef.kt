package app.settings2

import app.model.Template
import eu.calmenix.mediabox.R
import settings.items.LanguageSubtitleFlow as SubtitlesTitleFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

/**
 * Flow reference builder of multimedia data for available subtitle languages
 * and the currently selected subtitles language.
 */
internal class LanguageSubtitlesSnapshotFlowRef(private val items: SettingsItems) : () -> Flow<*> {

    /**
     * Title text is resolved through templateResolver each time invoke runs, not later during
     * collection. The result combines the selected code, the titled language list and the snapshot
     * flow, emitting when any of them changes.
     */
    override fun invoke(): Flow<*> {
        // subtitles title format
        val title = Template(
            items.context.getString(R.string.label_main_settings_performance_subtitles_language)
        )
        // subtitles title
        val subtitlesDescription =
            SubtitlesTitleFlow(items.templateResolver.process(title, items.variableScope))
        // subtitles language list with names
        val subtitleLanguageList = LanguageOptionFlow(
            combine(
                LanguageEntryFlow(
                    LanguageCodeFlow(
                        items.contentSubtitleLanguageListFlowUseCase()
                    )
                ),
                subtitlesDescription,
                LanguageListPrepender()::invoke
            )
        )
        // subtitles currently selected
        val subtitleLanguageFlowRef = items.preferredSubtitleLanguageCodeUseCase()
        // subtitles list + picked language
        // + info
        return combine(
            subtitleLanguageFlowRef,
            subtitleLanguageList,
            LanguageSubtitlesSnapshotFlow(items)::invoke
        )
    }
}
