/*
 * Resolves header keys to single-value flows: the build product, the app version from the injected
 * use case, and the OS version; any other key yields null.
 */
package app.headers

import android.os.Build
import app.file.repository.Lookup
import domain.usecase.AppVersionName
import kotlinx.coroutines.flow.Flow
import app.io.IO
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.flowOf

class DeviceHeaderFactory(
    private val appVersionName: AppVersionName,
) : Lookup.Resolver {

    @Suppress("UNCHECKED_CAST")
    override fun resolve(index: Int?, key: String): Flow<Any>? = when (key) {
        "device" -> flowOf(Build.PRODUCT)
        "app-version" -> (appVersionName() as IO<Any>).asFlow()
        "os-version" -> flowOf(if (Build.VERSION.RELEASE.isNullOrBlank()) Build.VERSION.CODENAME else Build.VERSION.RELEASE)
        else -> null
    }
}
