package guard

import app.util.AppUtils
import org.kodein.di.DIAware

/**
 * The check the content providers make before an insert: the application has saved itself as the
 * fallback DI (MainApplication.onCreate does), so the DI the provider looks up is there. While it
 * has not, the state counts as lost and the insert is refused.
 */
object StateGuard {
    /** The application's saved DI, or null before MainApplication.onCreate has saved it. */
    fun current(): DIAware? = AppUtils.fallbackDiAware

    fun isLost(state: DIAware?): Boolean = state == null
}
