package app.settings2

import app.content2.FlowUtils
import app.model.ContentConfig
import app.content2.FlowCollectUtils
import app.analytics.MultiLambda
import domain.usecase.DispatchFunction
import kotlinx.coroutines.flow.Flow

/**
 * Flow reference builder of multimedia data for available content languages
 * and the currently selected audio language.
 */
internal class LanguageContentSnapshotFlowRef(private val items: SettingsItems) : () -> Flow<*> {

    /**
     * Builds a fresh flow graph on every invoke. The single contentLanguages flow feeds both the
     * list branch and the code branch, so both read one source.
     */
    override fun invoke(): Flow<*> {
        // list of audio languages
        val contentLanguages =
            FlowUtils.wrap(
                items.contentConfigUseCase(ContentConfig.Outcome.Failure),
                false
            )
        // audio languages list flow
        val contentLanguagesMapper = DispatchFunction(7, items, ContentConfig.Outcome.Failure)
        val contentLanguageListFlow =
            FlowUtils.wrap(
                FlowUtils.map(contentLanguages, contentLanguagesMapper),
                false
            )
        // Same source and arguments as the list mapper; only the mapping lambda differs, wrapped
        // with a null initial state.
        val contentLanguageCodeFlowRef =
            FlowUtils.wrap(
                GridViewModelImpl(
                    FlowUtils.map(
                        contentLanguages,
                        MultiLambda(7, items, ContentConfig.Outcome.Failure)
                    )
                ),
                false
            )
        // Pairs the initial selection from the code branch with the list branch, so names are
        // attached only after both exist.
        val contentLanguageCodeFlow = FlowCollectUtils.andThen(
            InitialSelectionEvent(contentLanguageCodeFlowRef),
            ContentLanguageListCombiner(contentLanguageListFlow, items)
        )
        // audio language list with names mapper
        val contentLanguageMapper = LanguageEntryMapper(contentLanguageCodeFlow)
        // audio language currently picked flow
        val preferredAudioLanguageFlowRef = items.preferredContentLanguageCodeFlowUseCase()
        // audio language list + picked audio language
        return WheelViewModelImpl(
            preferredAudioLanguageFlowRef,
            contentLanguageMapper,
            items
        )
    }
}
