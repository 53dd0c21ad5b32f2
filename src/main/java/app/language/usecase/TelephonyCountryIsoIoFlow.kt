/*
 * Builds a suspend function that, inside withIoContext, resolves the device's country ISO code
 * from TelephonyManager. It returns null when the service is missing or reports nothing.
 */
package app.language.usecase

import android.content.Context
import android.telephony.TelephonyManager
import androidx.core.content.ContextCompat
import app.content2.withIoContext
import kotlin.coroutines.CoroutineContext

internal fun getTelephonyNetworkCountryIsoIo(
    coroutineContext: CoroutineContext,
    appContext: Context
): suspend () -> String? = {
    coroutineContext.withIoContext {
        val telephonyManager = ContextCompat.getSystemService(appContext, TelephonyManager::class.java)

        return@withIoContext if (telephonyManager != null) {
            // Blank strings count as unknown, so a blank network value still lets a non-blank SIM
            // value through.
            val networkCountryIso = telephonyManager.networkCountryIso.takeUnless(String::isNullOrBlank)
            val simCountryIso = telephonyManager.simCountryIso.takeUnless(String::isNullOrBlank)
            // The network country wins over the SIM country when both are known
            networkCountryIso ?: simCountryIso
        } else null
    }
}
