/*
 * Context translator that returns null for every loader, so no Context is resolved from a loader.
 */
package di.android

import android.content.Context
import org.kodein.di.DirectDI
import androidx.loader.content.Loader as ViewModelTypeToken

object NullLookup : (DirectDI, ViewModelTypeToken<*>) -> Context? {
    override fun invoke(p1: DirectDI, p2: ViewModelTypeToken<*>): Context? = null
}
