// Stand-in for the Cast framework (play-services-cast-framework, not served). Cast devices are not
// rebuilt: the shared context reads the app's OptionsProvider from the manifest as the framework
// does, and its SessionManager finds no receiver, so no cast session ever starts.
package com.google.android.gms.cast.framework

import android.content.Context
import android.content.pm.PackageManager

class CastContext private constructor(val castOptions: CastOptions) {
    val sessionManager = SessionManager()

    companion object {
        private const val OPTIONS_PROVIDER = "com.google.android.gms.cast.framework.OPTIONS_PROVIDER_CLASS_NAME"
        private var instance: CastContext? = null

        /** The one context of the process; throws when the manifest names no OptionsProvider. */
        @JvmStatic
        fun getSharedInstance(context: Context): CastContext = instance ?: run {
            val app = context.applicationContext
            val info = app.packageManager.getApplicationInfo(app.packageName, PackageManager.GET_META_DATA)
            val name = info.metaData?.getString(OPTIONS_PROVIDER)
                ?: throw IllegalStateException("The manifest names no $OPTIONS_PROVIDER")
            val provider = Class.forName(name).getDeclaredConstructor().newInstance() as OptionsProvider
            CastContext(provider.getCastOptions(app)).also { instance = it }
        }
    }
}
