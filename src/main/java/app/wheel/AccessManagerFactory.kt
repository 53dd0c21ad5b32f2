package app.wheel

import app.access.AccessManager
import app.access.AccessState
import app.access.Allowed
import app.model.AccessCategory
import freeaccess.FreeByCountryAccessManager
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.instance

/**
 * The creator that BindingFactory 7 binds the release access's free source ("access_manager::free") with; it stood nowhere,
 * written from its caller. 27: the free categories (demo) and, while the content's country is on the free list (the
 * free-by-country manager grants), the categories a paid purchase opens (free, paid) as well. The release access combines
 * Allowed sets only, so the free-by-country state is turned into one here.
 */
class AccessManagerFactory(private val kind: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (kind) {
        27 -> {
            val di = p1 as NoArgBindingDI<*>
            FreeAccessManager(di.instance())
        }
        else -> throw IllegalArgumentException("AccessManagerFactory kind $kind")
    }

    private class FreeAccessManager(private val freeByCountry: FreeByCountryAccessManager) : AccessManager {
        override fun accessStates(): Flow<AccessState> = freeByCountry.accessStates().map { state ->
            if (state == AccessState.Granted) Allowed(setOf(AccessCategory.DEMO, AccessCategory("free"), AccessCategory("paid")))
            else Allowed(setOf(AccessCategory.DEMO))
        }
    }
}
