/*
 * Supplies the billing repository for the stub store type, making a new StubStoreRepository on
 * each call and ignoring the application and DI arguments.
 */
package app.purchase.stub

import android.app.Application
import org.kodein.di.DirectDI

object StubBillingFactory : ModelLoader.BillingFactory {

    override val storeType = ModelLoader.StoreType.STUB_STORE

    override fun createStore(context: Application, di: DirectDI): ModelLoader.BillingStore = StubStoreRepository()

}
