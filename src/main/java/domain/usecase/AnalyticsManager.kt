package domain.usecase

import app.io.asEffect
import arrow.core.Either
import callback2.Converter
import domain.repository.AbTestingRepository
import domain.repository.AnalyticsTracker
import domain.repository.FlowProvider
import domain.repository.PreferencesRepository
import domain.repository.ReleaseRepository
import app.domain.AnalyticsOptOutState
import app.model.AnalyticsConfig
import datetime.QueryTimestamp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import link.Link

/**
 * Use Case for starting and stopping each analytics tool according to the fetched analytics config and the user's opt out
 * @param linkRepository repository for accessing the current link
 * @param linkHolderRepository repository for waiting until the link holder has loaded
 * @param settingsRepository repository for the stored analytics preference
 * @param analyticsConfigFlowUseCase analytics config flow use case [AnalyticsConfig] for each fetched [Link]
 * @param analyticsConfigRepository repository for storing the last applied status of each analytics tool
 * @param analyticsOptOutFlowUseCase analytics opt out flow use case for observing for opt out state
 * @param analyticsRepositories repositories of each analytics tool
 */
class AnalyticsManager(
    private val linkRepository: FlowProvider,
    private val linkHolderRepository: ReleaseRepository,
    private val settingsRepository: PreferencesRepository,
    private val analyticsConfigFlowUseCase: AnalyticsConfigFlowUseCase,
    private val analyticsConfigRepository: AbTestingRepository,
    private val analyticsOptOutFlowUseCase: AnalyticsOptOutState,
    private val analyticsRepositories: List<AnalyticsTracker>,
) : Converter {

    override fun convert(instance: CoroutineScope): Job {
        val link: Link = linkRepository.analyticsConfigLink()
        val analyticsConfigFlow = analyticsConfigFlowUseCase.invoke(link)
            .onEach { result ->
                if (!result.isRight()) return@onEach
                // Failed results pass through untouched and still reach combine below; only a
                // successful config can seed the preference.
                val config = (result as Either.Right).value
                // Store the config's default only when no preference has been saved yet
                if (settingsRepository.analyticsEnabled().first() == null) {
                    settingsRepository.setAnalyticsOptOut(config.userAnalyticsOptOutDefault).asEffect()()
                }
            }

        val analyticsDisabledFlow = analyticsOptOutFlowUseCase.optOutFlow

        // combine waits until both a config result and an opt-out value exist, then re-emits
        // whenever either changes.
        val combinedAnalyticsConfigFlow = analyticsConfigFlow
            .combine(analyticsDisabledFlow) { config, analyticsDisabled ->
                when (config) {
                    // Without a config every named tool is enabled
                    is Either.Left -> {
                        AnalyticsMergedConfig(
                            config = analyticsRepositories
                                .mapNotNull(AnalyticsTracker::name)
                                .associate { name -> name to true },
                            disabled = analyticsDisabled
                        )
                    }
                    is Either.Right -> {
                        AnalyticsMergedConfig(
                            config = config.value.services.mapValues { it.value.enabled },
                            disabled = analyticsDisabled
                        )
                    }
                }
            }

        // Holds all config processing back until the link holder reports loaded; first { it }
        // suspends through any false values.
        val flow = flow {
            linkHolderRepository.getNextRelease().first { it }
            emit(Unit)
        }

        // The gate emits once, so flatMapLatest simply switches to the combined flow after loading
        // has finished.
        return flow
            .flatMapLatest {
                combinedAnalyticsConfigFlow
            }
            .onEach { mergedConfig ->
                val queryTimestamp = QueryTimestamp.now()
                analyticsRepositories.forEach { tracker ->
                    applyConfig(this, tracker, mergedConfig, queryTimestamp)
                }
            }
            .launchIn(instance)
    }

    internal data class AnalyticsMergedConfig(val config: Map<String, Boolean>, val disabled: Boolean)

    companion object {
        internal suspend fun applyConfig(
            manager: AnalyticsManager,
            analyticsTracker: AnalyticsTracker,
            mergedConfig: AnalyticsMergedConfig,
            queryTimestamp: QueryTimestamp,
        ) {
            // Trackers without a lifecycle are skipped. Unnamed ones are always started, since no
            // config entry or stored status can refer to them.
            val lifeCycle = analyticsTracker.lifecycle ?: return

            suspend fun start() = lifeCycle.start()
            suspend fun stop() = lifeCycle.stop()

            val name = analyticsTracker.name ?: run {
                start()
                return
            }
            val oldConfig = manager
                .analyticsConfigRepository
                .get(name)
                .first()

            // Null when nothing was stored for this name, so the comparison below then always
            // writes a status.
            val disabled = oldConfig?.status?.let { it is AbTestingRepository.Config.Status.Enabled }

            // A tool missing from the config counts as off, and the opt-out overrides any enabled
            // entry. E.g. config {a=true}, opt-out false: a starts, b stops.
            val newEnabled = mergedConfig.config.getOrElse(name) { false } && !mergedConfig.disabled

            // start or stop runs on every emission; only the stored status write is skipped when
            // unchanged.
            when (newEnabled) {
                true -> start()
                else -> stop()
            }
            if (disabled != newEnabled) {
                val status = when {
                    newEnabled -> AbTestingRepository.Config.Status.Enabled(queryTimestamp)
                    else -> AbTestingRepository.Config.Status.Disabled(queryTimestamp)
                }

                manager
                    .analyticsConfigRepository
                    .set(name, AbTestingRepository.Config(status))()
            }
        }
    }

}
