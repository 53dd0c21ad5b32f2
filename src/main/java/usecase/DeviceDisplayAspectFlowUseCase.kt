package usecase

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The window's aspect ratio (width / height) as the main activity last reported it; null until the
 * first report. Equal reports are conflated, so a layout pass that keeps the size emits nothing.
 */
class DisplayRepository {
    val displayAspectFlowThrottled = MutableStateFlow<Float?>(null)
}

/**
 * Read side of the display aspect: the device display aspect variable follows its repository.
 */
class DeviceDisplayAspectFlowUseCase(val displayRepository: DisplayRepository)
