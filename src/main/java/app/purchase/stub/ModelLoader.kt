package app.purchase.stub

import android.app.Application
import org.kodein.di.DirectDI

/**
 * The kinds of store the app can run on and the factory each one gives.
 */
object ModelLoader {

    /** [installer]: the package that installs the app from this store (StoreLookup picks the store by it). */
    enum class StoreType(val installer: String? = null) {
        STUB_STORE,
        PLAY_STORE("com.android.vending"),
    }

    interface StoreFactory {
        val storeType: StoreType

        fun createStore(context: Application, di: DirectDI): FactoryHolder
    }
}
