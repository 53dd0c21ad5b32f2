/*
 * Resolves the current process name and tests whether a name marks a secondary process.
 */
package process

import android.app.Application
import android.os.Build

object ProcessUtils {
    @JvmStatic
    fun currentProcessName(): String {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Application.getProcessName()
        } else try {
            // Before API 28 the process name is only reachable through the hidden ActivityThread.
            val activityThread = Class.forName("android.app.ActivityThread")
            val processName = activityThread.getDeclaredMethod("currentProcessName")
            // The method is static, so it is invoked with a null receiver.
            val processNameStr = processName.invoke(null) as String

            processNameStr
        } catch (e: Exception) {
            // Reflection failures are rethrown unchecked rather than returning a fallback name.
            throw RuntimeException(e)
        }
    }

    /**
     * True when the name contains a colon, e.g. "app:sync" gives true but "app" gives false.
     */
    @JvmStatic
    fun isChildProcess(processName: String): Boolean =
        processName.contains(
            other = ":",
            ignoreCase = false,
        )
}
