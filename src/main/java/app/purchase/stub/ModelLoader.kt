package app.purchase.stub

import android.app.Application
import org.kodein.di.DirectDI

/**
 * The kinds of store the app can run on and the factory each one gives.
 */
object ModelLoader {

    enum class StoreType {
        STUB_STORE,
    }

    interface StoreFactory {
        val storeType: StoreType

        fun createStore(context: Application, di: DirectDI): FactoryHolder
    }
}
