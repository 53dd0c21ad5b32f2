package app.domain

import android.content.Context
import app.flow3.DeviceClass
import app.flow3.DeviceClassOption
import app.flow3.DeviceClassifier
import app.flow3.toSharedFlow
import callback2.Converter
import domain.repository.PreferencesRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class DeviceClassFlowUseCase(
    context: Context,
    settingsRepository: PreferencesRepository
) : Converter,
        () -> Flow<DeviceClass> {
    /**
     * A null preference means no explicit choice: it maps to the detected defaultClass and is
     * marked isAutomatic.
     */
    private val state = settingsRepository.deviceClassPreference().map {
        DeviceClassOption(isAutomatic = it == null, value = it ?: defaultClass)
    }.toSharedFlow(true)

    private val defaultClass: DeviceClass = DeviceClassifier.deviceClassOf(context)

    /**
     * Only classes declared at or below the detected one are offered. The leading null stands for
     * keeping the default.
     */
    val classOptions: MutableList<DeviceClass?> =
            DeviceClass.values().filter { it <= defaultClass }
                    .toMutableList<DeviceClass?>().apply { add(0, null) }

    /**
     * Before the shared state holds a value, this reports the detected default with isAutomatic set.
     */
    fun currentState(): DeviceClassOption =
            state.getValueOrNull() ?: DeviceClassOption(
                isAutomatic = true,
                value = defaultClass
            )

    override fun invoke(): Flow<DeviceClass> = DeviceClassFlow(state)

    /**
     * Collection of state runs in the given scope until the returned Job is cancelled.
     */
    override fun convert(scope: CoroutineScope): Job = scope.launch { state.collect() }
}
