package app.flow3

import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.os.Build
import android.util.Base64
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.security.MessageDigest

/**
 * Retrieves the SHA-1 signature(s) of the application.
 *
 * On Android 9+ (API 28) the signing certificate history is used, falling back to the
 * APK contents signers; older versions read the package signatures.
 *
 * On Android 9+ the hashing runs on the Default dispatcher.
 *
 * @return A list of SHA-1 signature strings in Base64 format.
 */
suspend fun Context.getAppSignatures(): List<String> {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) { // API 28
        // Throws NullPointerException if signingInfo is null.
        val signingInfo = this.packageManager
            .getPackageInfo(this.packageName, PackageManager.GET_SIGNING_CERTIFICATES)
            .signingInfo!!

        // Get the signatures, handling both single and multiple signer scenarios.
        val signatures = signingInfo.signingCertificateHistory ?: signingInfo.apkContentsSigners ?: emptyArray<Signature>()

        // On API 28+, hashing moves to the Default dispatcher. The older branch hashes in the
        // caller's context.
        withContext(Dispatchers.Default) {
            signatures.map { it.toSha1Base64() }
        }
    } else {
        @Suppress("DEPRECATION")
        val signatures = this.packageManager
            .getPackageInfo(this.packageName, PackageManager.GET_SIGNATURES) // This flag is deprecated on new APIs but necessary for older ones.
            .signatures!!

        signatures.map { it.toSha1Base64() }
    }
}

/**
 * Computes the SHA-1 hash of a Signature object and returns it as a Base64 encoded string.
 */
fun Signature.toSha1Base64(): String {
    // A SHA-1 digest is always 20 bytes.
    val sha1 = MessageDigest.getInstance("SHA1").apply {
        update(this@toSha1Base64.toByteArray())
    }.digest()
    // NO_WRAP gives a single line with no trailing newline. 20 bytes encode to 28 Base64
    // characters, including one padding character.
    return String(Base64.encode(sha1, Base64.NO_WRAP))
}
