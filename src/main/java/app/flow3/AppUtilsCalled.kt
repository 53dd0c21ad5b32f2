package app.flow3

import java.util.regex.Pattern
import kotlin.math.pow

/**
 * The members of AppUtils that the app calls (ContentLoadEffect: parseVersion; VersionCodeProvider:
 * versionCode); the rest of the R8-merged holder stands, unchanged and out of the build, in AppUtils.kt.
 */
internal class AppUtils {

    companion object {
        /**
         * Parses a version string into a single number. Runs of non-digit characters separate
         * the parts; the last four numeric parts (each at most 9999) are weighted by powers of 10000.
         */
        fun parseVersion(version: String): Long {

            // Empty parts, such as the one before "v" in "v1.2", and parts too long for Long
            // become null and are dropped; any part above 9999 fails require.
            val digits =
                version.split(Pattern.compile("[^0-9]+"))
                    .mapNotNull { it.toLongOrNull()?.also { num -> require(num <= 9999) } }
            val numbers =
                ArrayList<Long>(4).apply { repeat(4) { add(0) } }.plus(digits).takeLast(4)
            return numbers.mapIndexed { i, n ->
                n * (10000.0.pow((numbers.size - i - 1)).toLong()) }.sum()
        }
    }
}

/** The version code that [versionName] stands for (see [AppUtils.parseVersion]). */
fun versionCode(versionName: String): Long = AppUtils.parseVersion(versionName)
