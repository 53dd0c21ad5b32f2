/*
 * Builds a version label such as "v1.2+34" from name and code.
 */
package presentation.feature.failure

class AppVersionLabel {
    suspend operator fun invoke(versionName: String, versionCode: Long): String =
        "v$versionName+$versionCode"
}
