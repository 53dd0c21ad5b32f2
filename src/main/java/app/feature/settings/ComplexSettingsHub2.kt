/*
 * Supplies a settings hub child whose single factory turns each VariableSwitchItem model into a
 * switch item that reads its value through VariableValueFlow and writes through MultiLambda, both
 * backed by the injected DeviceStateRepository.
 */
package app.feature.settings

import android.content.Context
import app.analytics.MultiLambda
import app.feedback2.preferenceItemSwitch
import domain.repository.DeviceStateRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.runBlocking
import parental.ParentalSettingsScreen.ParentalSettingsItem.VariableSwitchItem
import presentation.feature.settings.PreferenceItemComplexHub
import presentation.feature.settings2.ItemProvider
import presentation.feature.settings2.MenuItem
import settings.items.VariableValueFlow
import java.util.UUID
import kotlin.reflect.KClass

class ComplexSettingsHub2(
    context: Context,
    variableRepository: DeviceStateRepository,
) : PreferenceItemComplexHub.Child {
    class VariableItemFactory(
        private val variableRepository: DeviceStateRepository,
    ) : ItemProvider<VariableSwitchItem> {
        override val state: KClass<VariableSwitchItem>
            get() = VariableSwitchItem::class

        /**
         * Each call makes a new random UUID for the item id, so two calls for the same model yield
         * items with different ids. The setter blocks the calling thread with runBlocking until
         * the suspend write returns its Boolean.
         */
        override fun items(model: VariableSwitchItem): List<Flow<MenuItem>> {
            return preferenceItemSwitch(
                UUID.randomUUID().toString(),
                setOf("dynamic"),
                model.title,
                flowUseCase = { VariableValueFlow(variableRepository, model) },
                // The write MultiLambda gives is run at once.
                setUseCase = { runBlocking { (MultiLambda(10, model, variableRepository)(it) as suspend () -> Boolean)() } }
            )
        }
    }

    override val factories: List<ItemProvider<*>> = listOf(
        VariableItemFactory(variableRepository)
    )
}
