/*
 * Reads the SDK level by reflection once, on first SdkVersion access; any lookup failure, a
 * non-Int, or a non-positive value yields null.
 */
package android

import util.throwable.PlatformCompat

class AndroidCompat : PlatformCompat() {
    object SdkVersion {
        @JvmField
        val sdkVersion: Int? = run {
            val sdkVersion = try {
                Class.forName("android.os.Build\$VERSION").getField("SDK_INT").get(null)
            } catch (e: Throwable) {
                null
            } as? Int
            sdkVersion?.takeIf { it > 0 }
        }
    }
}
