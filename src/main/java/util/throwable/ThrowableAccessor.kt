package util.throwable

import app.util.reflect.SuppressedExceptionAccessor

/**
 * Uses the platform's suppressed-exception support unless the SDK level
 * is known to be below 19.
 */
open class ThrowableAccessor internal constructor() : SuppressedExceptionAccessor() {
    /**
     * A nested object defers the reflective lookup until first use and runs it only once.
     */
    private object SdkVersion {
        // Read reflectively; stays null off Android or for a non-positive value
        @JvmField
        val sdkInt: Int? =
            (
                try {
                    val versionClass = Class.forName("android.os.Build\$VERSION")
                    versionClass.getField("SDK_INT")
                        .get(null) as? Int
                } catch (e: Throwable) {
                    // Any failure, such as the class being absent off Android, leaves the level
                    // unknown.
                    null
                }
            ).takeIf { it != null && it > 0 }
    }

    /** Add a suppressed exception; below API 19 the base implementation is used. */
    override fun addSuppressedException(
        cause: Throwable,
        exception: Throwable,
    ) {
        val sdkInt: Int? = SdkVersion.sdkInt

        // An unknown level is treated as API 19 or above, so Throwable.addSuppressed is called
        // directly.
        if (sdkInt != null && sdkInt < 19) {
            super.addSuppressedException(cause, exception)
        } else {
            cause.addSuppressed(exception)
        }
    }

    /** Get suppressed exceptions list; below API 19 the base implementation is used. */
    override fun getSuppressedExceptions(exception: Throwable): List<Throwable> {
        val sdkInt: Int? = SdkVersion.sdkInt

        return if (sdkInt != null && sdkInt < 19) {
            super.getSuppressedExceptions(exception)
        } else {
            exception.getSuppressed()
                .toList()
        }
    }
}
