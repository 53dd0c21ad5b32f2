/*
 * Adapts a preference entry of stored config entities into a flow of domain configs. Collecting it
 * collects the upstream entry and re-emits each value after mapping it, with no buffering or
 * filtering of its own.
 */
package data.usermodel.repository

import app.keyvalue.PreferenceEntry
import domain.repository.AbTestingRepository.Config
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MappedConfigFlow(
    private val upstream: PreferenceEntry<AnalyticsConfigEntity?>,
) : Flow<Config?> {

    override suspend fun collect(collector: FlowCollector<Config?>) {
        upstream.collect(object : FlowCollector<AnalyticsConfigEntity?> {
            override suspend fun emit(value: AnalyticsConfigEntity?) {
                // A null entity, whether never stored or undecodable, is passed on as null rather
                // than skipped.
                collector.emit(
                    value = value?.let {
                        // Each entity status becomes the domain status of the same kind and keeps
                        // its timestamp.
                        Config(
                            status = when (val status = it.status) {
                                is AnalyticsConfigEntity.Status.Enabled -> Config.Status.Enabled(status.enabledAt)
                                is AnalyticsConfigEntity.Status.Disabled -> Config.Status.Disabled(status.disabledAt)
                            }
                        )
                    }
                )
            }
        })
    }
}
