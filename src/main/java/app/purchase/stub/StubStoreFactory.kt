package app.purchase.stub

import android.app.Application
import org.kodein.di.DirectDI

/**
 * Stub Store
 */
object StubStoreFactory : ModelLoader.StoreFactory {

    override val storeType = ModelLoader.StoreType.STUB_STORE

    /** The built-in creators StoreLookup chooses from (before the bound ones): the stub store's, the fallback. */
    val creators: List<ModelLoader.StoreFactory> = listOf(this)

    /**
     * Ignores context and di, and every call builds a new component.
     */
    override fun createStore(context: Application, di: DirectDI): FactoryHolder =
        StubStoreComponent()

}
