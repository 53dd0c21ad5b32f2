/*
 * Maps the cached version name through versionCode into a suspending producer of Long.
 */
package domain.usecase

import app.io.map
import app.flow3.versionCode

class VersionCodeProvider(val appVersionName: AppVersionName) : () -> (suspend () -> Long) {

    override fun invoke(): suspend () -> Long = appVersionName.versionName.map(
        ::versionCode
    )
}
