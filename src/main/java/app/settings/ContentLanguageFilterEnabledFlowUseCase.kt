/*
 * Exposes the content-language-filter setting as a non-null boolean stream that one instance
 * builds once and hands to every reader. The repository's nullable stream goes through a mapping
 * flow whose inner collector turns null into false, and toSharedFlow wraps the result. The
 * converter entry point and invoke both work on that same shared flow.
 */
package app.settings

import app.flow.LiveValue
import app.flow3.toSharedFlow
import callback2.Converter
import domain.repository.PreferencesRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.launchIn

class ContentLanguageFilterEnabledFlowUseCase(
    private val settingsRepository: PreferencesRepository
) : () -> LiveValue<Boolean>, Converter {
    /**
     * Built once per instance and shared; readers take a missing value as false.
     */
    val enabledFlow = ContentLanguageFilterMappedFlow(settingsRepository.contentLanguageFilterEnabled()).toSharedFlow(false)
    /**
     * Collects the shared flow in the given scope; cancelling the returned job stops that
     * collection.
     */
    override fun convert(scope: CoroutineScope): Job {
        return enabledFlow.launchIn(scope)
    }

    override fun invoke(): LiveValue<Boolean> {
        return enabledFlow
    }

    class ContentLanguageFilterMappedFlow(private val upstream: Flow<Boolean?>) : Flow<Boolean> {
        override suspend fun collect(collector: FlowCollector<Boolean>) {
            upstream.collect(ContentLanguageFilterMappingCollector(collector))
        }

        class ContentLanguageFilterMappingCollector(private val downstream: FlowCollector<Boolean>) : FlowCollector<Boolean?> {
            override suspend fun emit(value: Boolean?) {
                // A missing value counts as disabled.
                downstream.emit(value ?: false)
            }
        }
    }
}
