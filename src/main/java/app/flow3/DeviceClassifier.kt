package app.flow3

import android.app.ActivityManager
import android.app.UiModeManager
import android.content.Context
import android.os.Build
import androidx.core.content.ContextCompat
import java.util.Locale
import java.util.regex.Pattern

/** Classifies devices. */
internal object DeviceClassifier {

    /** Cached device class. */
    var savedDeviceClass: DeviceClass? = null

    /** Cached resources class. */
    var savedResourcesClass: ResourcesClass? = null

    /** Returns the device's hardware performance tier. */
    fun deviceClassOf(context: Context): DeviceClass {
        // Computed once and then cached, so later calls ignore their context.
        if (savedDeviceClass == null) {
            // Amazon devices, ARC ("cheets") devices and televisions are always classed as low.
            savedDeviceClass = if (isAmazonDevice()) {
                DeviceClass.LOW
            } else if ((Build.DEVICE ?: "").matches(Pattern.compile(".+_cheets|cheets_.+").toRegex())) {
                DeviceClass.LOW
            } else if (isTelevision(context)) {
                DeviceClass.LOW
            } else {
                // Use the system to determine the device tier only if it didn't match known devices.
                val activityManager: ActivityManager = ContextCompat.getSystemService(context, ActivityManager::class.java)!!
                if (activityManager.isLowRamDevice) {
                    DeviceClass.LOW
                } else {
                    val memInfo = ActivityManager.MemoryInfo().also { activityManager.getMemoryInfo(it) }
                    // Bytes to MiB. For example, 6442450944 bytes is 6144, which is HIGH. Both
                    // limits are inclusive, so exactly 3072 is LOW.
                    val totalRamMb: Long = memInfo.totalMem / 1024 / 1024
                    when {
                        totalRamMb <= 3072L -> DeviceClass.LOW // 3GB
                        totalRamMb <= 5120L -> DeviceClass.NORMAL // 5GB
                        else -> DeviceClass.HIGH
                    }
                }
            }
        }
        return savedDeviceClass!!
    }

    /**
     * Locale.ROOT keeps the device locale from changing how the name is lowercased.
     */
    fun isAmazonDevice(): Boolean =
        Build.MANUFACTURER.lowercase(Locale.ROOT) == "amazon"

    // 4 is Configuration.UI_MODE_TYPE_TELEVISION.
    fun isTelevision(context: Context): Boolean =
        (ContextCompat.getSystemService(context, UiModeManager::class.java) as UiModeManager?)?.currentModeType == 4
                || context.resources.getBoolean(R.bool.config_is_tv)
}
