package obvetix.shared_prefs

import android.content.Context
import android.content.SharedPreferences

/**
 * Initializes the shared preferences call
 * with the context and name of the shared preferences file
 */
class SharedPrefsKeyValueStoreInit(private val context: Context, private val prefsName: String) {
    suspend operator fun invoke(): SharedPreferences {
        // MODE_PRIVATE restricts the file to this app, and repeated calls with one name return the
        // same instance.
        return context.applicationContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
    }
}
