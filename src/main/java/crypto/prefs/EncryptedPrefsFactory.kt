/*
 * Builds an AES-256-GCM master key whose alias is the prefs file name, making up to three
 * attempts. A StrongBox-unavailable failure on API 28 and above retries without StrongBox. A
 * GeneralSecurityException runs the clear callback and retries. Any other exception is rethrown at
 * once, and after three failed attempts the last security exception is thrown.
 */
package crypto.prefs

import androidx.security.crypto.MasterKey
import android.content.Context
import android.os.Build
import android.security.keystore.StrongBoxUnavailableException
import androidx.annotation.RequiresApi
import androidx.annotation.WorkerThread
import java.security.GeneralSecurityException

object EncryptedPrefsFactory {
    @WorkerThread
    @Synchronized
    fun createEncryptedPrefs(
        context: Context,
        fileName: String,
        onClearEncryptedPrefs: () -> Unit
    ): MasterKey {
        // Starts by asking for StrongBox; once it is switched off, it stays off for the remaining
        // attempts.
        var useStrongBoxKeyStore = true
        lateinit var exception : Exception

        repeat(3) {
            try {
                val builder = MasterKey.Builder(context, fileName)
            builder.setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
            builder.setRequestStrongBoxBacked(useStrongBoxKeyStore)
            builder.setUserAuthenticationRequired(false, 300)
            // The builder makes the key in the Android key store from API 23 on; older releases
            // get a key that names the alias only.
            return builder.build()
            } catch (e: Exception) {
                // The whole cause chain is searched, so a StrongBoxUnavailableException wrapped
                // inside another exception also switches StrongBox off.
                if (Build.VERSION.SDK_INT >= 28 && isStrongBoxUnavailable(e)) {
                    useStrongBoxKeyStore = false
                } else if (e is GeneralSecurityException) {
                    // Lets the caller wipe its prefs file before the next attempt.
                    onClearEncryptedPrefs()
                    exception = e
                }
                else throw e
            }
        }

        throw exception
    }

    @RequiresApi(Build.VERSION_CODES.P)
    fun isStrongBoxUnavailable(e: Throwable): Boolean {
        // Recurses through causes until it finds StrongBoxUnavailableException or reaches a null
        // cause, in which case the result is false.
        return e is StrongBoxUnavailableException || e.cause?.let { isStrongBoxUnavailable(it) } == true
    }
}
