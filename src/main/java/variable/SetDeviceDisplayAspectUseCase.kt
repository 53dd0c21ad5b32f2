package variable

import app.content2.ScopedLauncher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import usecase.DisplayRepository

/**
 * Write side of the display aspect: the main activity reports the window's width / height here
 * after each layout that changes its size.
 */
class SetDeviceDisplayAspectUseCase(private val displayRepository: DisplayRepository) {
    fun launchProduction(aspect: Float): Job =
        ScopedLauncher.launchProduction({ displayRepository.displayAspectFlowThrottled.value = aspect }, Dispatchers.Default)
}
