/*
 * Combines the stored resources class preference with a detected default into a shared state of
 * ResourcesClassOption. invoke exposes that state as a plain ResourcesClass flow, and convert
 * launches a coroutine in the given scope that collects it.
 */
package app.domain

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import androidx.core.content.getSystemService
import app.flow3.DeviceClassifier
import app.flow3.ResourcesClass
import app.flow3.ResourcesClassOption
import app.flow3.toSharedFlow
import app.util.downgrade
import callback2.Converter
import domain.repository.PreferencesRepository
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class ResourceClassFlowUseCase(
    context: Context,
    settingsRepository: PreferencesRepository
) : Converter,
        () -> Flow<ResourcesClass> {
    /**
     * A null preference counts as automatic and falls back to defaultClass; a stored class is used
     * as it is.
     */
    private val state = settingsRepository.resourcesClassPreference().map {
        ResourcesClassOption(isAutomatic = it == null, value = it ?: defaultClass)
    }.toSharedFlow(true)

    /**
     * A class already saved on DeviceClassifier is reused; otherwise it is detected here and
     * saved, so later instances skip detection.
     */
    private val defaultClass: ResourcesClass =
            DeviceClassifier.savedResourcesClass ?: run {
                // Chrome OS (ARC) device builds always get the high class
                val cheetOs = (Build.DEVICE ?: "").matches(".+_cheets|cheets_.+".toRegex())
                // Lazy, so the screen and memory checks run only for non-ARC builds.
                val dynamicDetect by lazy {
                    val wm =
                            context.resources.displayMetrics

                    // Despite its name, this is the mean of width and height in pixels; for
                    // example, 1920x1080 gives 1500.
                    val dpi = ((wm.widthPixels + wm.heightPixels) / 2)
                    // The nearest reference wins: 1500 is 300 from 1200, so HIGH; 700 is 100 from
                    // both 800 and 600, and minBy keeps the first, NORMAL.
                    val nearest =
                            listOf(
                                ResourcesClass.HIGH to 1200,
                                ResourcesClass.NORMAL to 800,
                                ResourcesClass.LOW to 600
                            ).minBy { (_, referenceDpi) -> abs(dpi - referenceDpi) }.first
                    if (DeviceClassifier.isAmazonDevice()) {
                        nearest.downgrade()
                    } else {
                        val manager = context.getSystemService<ActivityManager>()!!
                        if (manager.isLowRamDevice) {
                            nearest.downgrade()
                        } else {
                            val mi = ActivityManager.MemoryInfo()
                            manager.getMemoryInfo(mi)
                            // Converts bytes to MiB with integer division; for example, 4 GiB
                            // gives 4096.
                            val totalMegs = mi.totalMem / 1024L / 1024L
                            // devices with 3 GB of memory or less get one class lower
                            if (totalMegs <= 3072L) nearest.downgrade() else nearest
                        }
                    }
                }
                (if (cheetOs) ResourcesClass.HIGH else dynamicDetect)
                        .also { DeviceClassifier.savedResourcesClass = it }
            }

    /**
     * The leading null stands for automatic, followed by every class whose ordinal is at most the
     * default's, in declaration order.
     */
    val classOptions: MutableList<ResourcesClass?> =
            ResourcesClass.values().filter { it <= defaultClass }
                    .toMutableList<ResourcesClass?>().apply { add(0, null) }

    override fun invoke(): Flow<ResourcesClass> = ResourceClassFlow(state)

    override fun convert(scope: CoroutineScope): Job = scope.launch { state.collect() }
}
