package crypto.prefs

import T1.g_2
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
    ): g_2 {
        var useStrongBoxKeyStore = true
        lateinit var exception : Exception

        repeat(3) {
            try {
                val builder = g_2.a_2(context, fileName)
            builder.a()
            builder.f = useStrongBoxKeyStore
            builder.d = false
            builder.e = 300
            // API 23 and later build through the builder path. Older releases construct g_2
            // directly from builder.a.
            return if (Build.VERSION.SDK_INT >= 23) {
                g_2.a_2.a_3.a(builder)
            } else {
                g_2(null, builder.a)
            }
            } catch (e: Exception) {
                // StrongBox is unavailable, possibly as a nested cause, so retry without
                // requesting it.
                if (Build.VERSION.SDK_INT >= 28 && isStrongBoxUnavailable(e)) {
                    useStrongBoxKeyStore = false
                } else if (e is GeneralSecurityException) {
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
        // Walks the cause chain recursively until a StrongBoxUnavailableException is found or the
        // chain ends.
        return e is StrongBoxUnavailableException || e.cause?.let { isStrongBoxUnavailable(it) } == true
    }
}
