/*
 * Supplies a KeyValueStore by delegating to SharedPrefsKeyValueStore, whose loader opens
 * EncryptedSharedPreferences for the file. Each attempt holds the EncryptedPrefsFactory monitor,
 * which is the same lock that createEncryptedPrefs takes through @Synchronized, so key creation
 * and opening the file don't interleave across threads. Up to three attempts are made, and the
 * last exception is thrown if all of them fail.
 */
package crypto.prefs

import android.content.Context
import androidx.security.crypto.EncryptedSharedPreferences
import app.keyvalue.KeyValueStore
import obvetix.shared_prefs.SharedPrefsKeyValueStore
import java.io.IOException
import java.security.GeneralSecurityException
import java.security.KeyStore

class SecurePrefKeyValueStore(context: Context, file: String) : KeyValueStore by SharedPrefsKeyValueStore(
    loader = load@{
        lateinit var exception: Exception
        repeat(3) {
            try {
                return@load synchronized(EncryptedPrefsFactory) {
                    EncryptedSharedPreferences.create(context, file, EncryptedPrefsFactory.createEncryptedPrefs(context, file) {
                        context.getSharedPreferences(file, 0).edit().clear().commit()
                    }, EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV, EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM)
                }
            } catch (e: Exception) {
                exception = e

                // Treats IO and security errors, and any message mentioning KeyStore, as a damaged
                // store and retries after the cleanup; every other error is rethrown immediately.
                if (e is IOException || e is GeneralSecurityException || e.message?.contains("KeyStore") == true) {
                    // Drop the unreadable prefs file and its key so the next attempt starts clean
                    context.getSharedPreferences(file, 0).edit().clear().commit()
                    val keyStore = KeyStore.getInstance("AndroidKeyStore")
                    keyStore.load(null)
                    // The master key was created with the file name as its alias, so this removes
                    // that key and lets the next attempt generate a new one.
                    keyStore.deleteEntry(file)
                } else throw e
            }
        }

        throw exception
    }
)
