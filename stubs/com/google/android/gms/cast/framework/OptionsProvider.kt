// Stand-in for the Cast framework (com.google.android.gms:play-services-cast-framework, not served):
// the interface the app implements to configure Cast; CastContext reads it from the manifest.
package com.google.android.gms.cast.framework

import android.content.Context

interface OptionsProvider {
    fun getCastOptions(context: Context): CastOptions

    fun getAdditionalSessionProviders(context: Context): List<SessionProvider>?
}
