package app.purchase.stub

import android.app.Application
import org.kodein.di.DirectDI

/**
 * Stub Store
 */
object StubStoreFactory : ModelLoader.StoreFactory {

    override val storeType = ModelLoader.StoreType.STUB_STORE

    /**
     * Ignores context and di, and every call builds a new component.
     */
    override fun createStore(context: Application, di: DirectDI): FactoryHolder =
        StubStoreComponent()

}
