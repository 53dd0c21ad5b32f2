package app.content

import app.mapper.toCondition
import app.model.AnalyticsConfig
import app.model.ContentModifiers
import link.Link
import pelvorix.asset.serialization.AnalyticsConfigEntity
import pelvorix.asset.serialization.ConditionEntity
import pelvorix.asset.serialization.ConditionTypeEntity
import pelvorix.asset.serialization.ContentModifiersEntity

/**
 * The analytics config of an asset file (AssetsRepositoryImpl.loadAnalyticsConfig): the services
 * by id; of two entries with one id, the later one counts. Nothing here is read relative to [parent].
 */
fun AnalyticsConfigEntity.toDomainModel(parent: Link): AnalyticsConfig =
    AnalyticsConfig(userAnalyticsOptOutDefault, services.associate { it.id to AnalyticsConfig.Service(it.enabled) })

/**
 * The content modifiers of an asset file (AssetsRepositoryImpl.loadContentModifiers): each condition
 * becomes the app's Condition as IconMapper builds it (the operators share their names).
 */
fun ContentModifiersEntity.toDomainModel(parent: Link): ContentModifiers = ContentModifiers(
    contentModifiers.map { entry ->
        ContentModifiers.ContentModifier(
            conditions = entry.conditions.map {
                ConditionEntity(it.fromContext, it.value, ConditionTypeEntity.valueOf(it.type.name)).toCondition()
            },
            modifier = when (val modifier = entry.modifier) {
                is ContentModifiersEntity.ContentModifier.Modifier.Override ->
                    ContentModifiers.ContentModifier.Action.Override(modifier.accessCategory)
                ContentModifiersEntity.ContentModifier.Modifier.Remove -> ContentModifiers.ContentModifier.Action.Remove
            },
        )
    },
)
