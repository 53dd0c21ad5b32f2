/*
 * Writes one domain config under a name. It converts the config's status to the stored entity
 * form, keeping the timestamp, and commits it to the cached preference entry for that name.
 */
package data.usermodel.repository

import domain.repository.AbTestingRepository.Config

/**
 * Created by AnalyticsConfigRepositoryImpl.set, which hands back this invoke without calling it.
 */
class SetConfigEffect(
    private val model: Config,
    private val repository: AnalyticsConfigRepositoryImpl,
    private val name: String,
) {
    // The store's setter yields an effect that is run right away.
    suspend operator fun invoke() =
        repository
            .getOrCreateStore(name = name)
            .setAndCommit(
                value = AnalyticsConfigEntity(
                    status = when (val status = model.status) {
                        is Config.Status.Enabled -> AnalyticsConfigEntity.Status.Enabled(status.enabledAt)
                        is Config.Status.Disabled -> AnalyticsConfigEntity.Status.Disabled(status.disabledAt)
                    }
                )
            )
            .invoke()
}
