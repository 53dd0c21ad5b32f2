/*
 * Turns each stored nullable flag into a definite one. A stored value passes through unchanged,
 * and a missing one becomes true after the app's first install time is looked up.
 */
package unity.usecase

import android.content.pm.PackageManager
import app.flow3.DeviceClassifier
import datetime.QueryTimestamp
import java.time.Clock
import kotlinx.coroutines.flow.FlowCollector

class UnityEnabledFlowCollector(
    private val downstream: FlowCollector<Boolean>,
    private val environment: UnityEnabledFlowFactory,
) : FlowCollector<Boolean?> {

    override suspend fun emit(value: Boolean?) {
        // Null means no preference has been stored, so this fallback runs.
        val text: Boolean = value ?: run {
            val firstInstallTimeMillis = try {
                val packageName = environment.context.packageName
                val packageManager = environment.context.packageManager
                packageManager
                    .getPackageInfo(packageName, 0)
                    .firstInstallTime
                    .let(QueryTimestamp::fromEpochMillis)
            } catch (e: PackageManager.NameNotFoundException) {
                // If the package lookup fails, the current UTC time is used as the install time,
                // so the check below still runs.
                QueryTimestamp(Clock.systemUTC().instant())
            }
            // The classifier result is not used; without a stored value unity is always enabled.
            if (firstInstallTimeMillis.epochMillis() > 1697565599675L) {
                DeviceClassifier.isAmazonDevice()
            }
            return@run true
        }
        downstream.emit(text)
    }
}
