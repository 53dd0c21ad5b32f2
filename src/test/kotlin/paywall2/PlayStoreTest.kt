package paywall2

import android.os.Looper
import app.access.AccessManager
import app.access.AccessState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.di2.PaywallLinkKey
import app.model.AccessCategory
import app.model.AccessOptions
import app.purchase.stub.ModelLoader
import app.purchase.stub.StoreLookup
import app.purchase.stub.StubStoreFactory
import app.billing.usecase.PlayStoreFactory
import app.purchase.stub.FactoryHolder
import app.startup.AppHost
import app.startup.ProcessEnd
import java.time.Duration
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import link.Link
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.instance
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.experimental.LazyApplication
import app.run.StartApp
import org.robolectric.Shadows.shadowOf
import presentation.core.fragment.BaseFragment
import presentation.feature.navigation.NavigationEvent
import splash.SplashFragment

// The store the app runs on is the one it was installed from (StoreLookup, as the app's DI builds the store component).
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class PlayStoreTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @After
    fun endTheProcess() = ProcessEnd.run()

    // Installed by Play: the paywall opened for paid content offers and selects the Play Store tab; with no Play Store
    // service here, billing sets up nothing, so no purchase opens paid and the paywall stays.
    @Test
    fun installedFromPlayThePaywallSelectsThePlayStoreTabAndPaidStaysLocked() {
        // Set before the application starts (it is made on its first use): its DI picks the store as it starts.
        StartApp.setInstaller("com.android.vending")
        val activity = AppHost.launch()
        val host = AppHost.host(activity)
        AppHost.waitFor("the splash shows") { AppHost.fragments(host).any { it is SplashFragment } }
        val di = activity.di.direct
        assertNotNull("the Play store's component has a config", di.instance<FactoryHolder>().config)

        val paid = AccessCategory("paid")
        val splash = AppHost.fragments(host).first { it is SplashFragment } as BaseFragment<*>
        splash.send(NavigationEvent.OfflineModeNavigationAction(
            di.instance<() -> Link>(tag = PaywallLinkKey.GET_PAYWALL_SCREEN_LINK)(),
            NavigationEvent.NavigationOptions(extras = AccessOptions.PaywallExtras(null, paid, null)),
        ))
        fun paywall() = AppHost.fragments(host).firstOrNull { it is PaywallFragment && it.view != null }
        AppHost.waitFor("the paywall shows") { paywall() != null }
        val model = (PaywallFragment::class.java.getDeclaredField("paywallViewModel\$delegate")
            .apply { isAccessible = true }.get(paywall()) as Lazy<*>).value as PaywallViewModel
        assertEquals("the Play Store tab is selected", 0, runBlocking { model.navigator.first() })

        // Billing answers on the main thread (its setup runs there), so the access is collected there, not blocked on.
        var access: AccessState? = null
        val collector = CoroutineScope(Dispatchers.Main.immediate).launch {
            di.instance<AccessManager>(tag = "access_manager").accessStates().collect { access = it }
        }
        AppHost.waitFor("the access answers") { access != null }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        collector.cancel()
        assertFalse(access!!(paid))
        assertNotNull(paywall())
    }

    // Any other installer than Play's runs the stub store.
    @Test
    fun anotherInstallerGetsTheStubStore() {
        val creators = StubStoreFactory.creators + PlayStoreFactory
        app.packageManager.setInstallerPackageName(app.packageName, "com.example.store")
        assertEquals(ModelLoader.StoreType.STUB_STORE, StoreLookup.find(app, creators)!!.storeType)
    }
}
