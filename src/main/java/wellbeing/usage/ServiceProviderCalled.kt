package wellbeing.usage

import java.util.UUID

/**
 * The kind of ServiceProvider that the build builds: 0, a fresh random id (AppUsageContentProvider's
 * per-process session id). ServiceProvider.kt, listed, is its first form with the kinds nothing builds.
 */
class ServiceProvider(private val type: Int) : () -> Any {
    override fun invoke(): Any = when (type) {
        // A fresh random string on every call, never a shared one.
        0 -> UUID.randomUUID().toString()
        else -> throw IllegalArgumentException("ServiceProvider kind $type")
    }
}
