/*
 * Builds a Device from upstream's awaited string and a manufacturer, model and release
 * description.
 */
package app.ecommerce.usecase

import android.os.Build
import app.account.Device

internal suspend fun getDeviceIoContinuation(upstream: suspend () -> String, param: GetDeviceUseCase): Device {
    return Device(
        upstream(),
        "${Build.MANUFACTURER} ${Build.MODEL} ${Build.VERSION.RELEASE}"
    )
}
