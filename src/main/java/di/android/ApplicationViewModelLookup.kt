/*
 * Resolves an AndroidViewModel's Application through getApplication, for application-scoped
 * bindings.
 */
package di.android

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import org.kodein.di.DirectDI

object ApplicationViewModelLookup : (DirectDI, AndroidViewModel) -> Application {
    override fun invoke(p1: DirectDI, p2: AndroidViewModel): Application = p2.getApplication()
}
