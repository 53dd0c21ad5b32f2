/*
 * When the activity is created, asks Play services to install or update its security provider.
 * This happens only if Play services report SUCCESS for the application.
 */
package app.core.activity

import android.content.Intent
import android.os.Bundle
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.security.ProviderInstaller

/**
 * Installs the Play services security provider when Play services are available.
 */
class SecurityProviderDelegate(
        activity: CoreActivity
) : ActivityDelegate(activity) {

    override fun onCreate(intent: Intent?, bundle: Bundle?) {
        try {
            activity.application.let {
                if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(
                        it
                    ) == ConnectionResult.SUCCESS) {
                    // installIfNeeded runs synchronously and throws if the provider cannot be
                    // installed. The catch below swallows that, so onCreate still continues.
                    ProviderInstaller.installIfNeeded(it)
                }
            }
        }
        catch (ex: Exception) {
            // A failed installation is ignored
        }
    }
}
