/*
 * Rewrites a background flow so that, while the device class is LOW or lower, backgrounds go
 * through StateMapper.mapState. The combine emits only once both flows have produced a value, and
 * again whenever either one changes.
 */
package app.presentation.common

import app.background.Background
import app.content2.CoroutineUtils
import app.domain.DeviceClassFlowUseCase
import app.flow3.DeviceClass
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

class VisualHelper(
    private val deviceClassFlowUseCase: DeviceClassFlowUseCase,
) {
    fun process(flow: Flow<Background>): Flow<Background> {
        val deviceClass = deviceClassFlowUseCase.invoke()
        val combined = combine(deviceClass, flow) { deviceClassValue, background ->
            if (deviceClassValue.ordinal <= DeviceClass.LOW.ordinal) {
                StateMapper.mapState(background)
            } else {
                background
            }
        }
        // The combined flow is passed to CoroutineUtils.wrap before it is returned.
        return CoroutineUtils.wrap(combined)
    }
}
