package app.access

import app.model.AccessCategory
import app.model.Result
import app.startup.AppHost
import app.startup.ProcessEnd
import domain.repository.Country
import domain.repository.PurchaseRepository
import freeaccess.FreeByCountryAccessManager
import freeaccess.FreeByCountryPurchaseManager
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.DIAware
import org.kodein.di.direct
import org.kodein.di.instance
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

// Free access by country as the app's DI wires it: the content is loaded for the user's country (the one chosen in the
// country settings comes first), and the free-country list ("ua") decides the free access, the free subscription and the
// release access's free source.
@RunWith(RobolectricTestRunner::class)
class FreeByCountryTest {
    @After
    fun endTheProcess() = ProcessEnd.run()

    @Test
    fun contentLoadedForACountryOfTheFreeListGrantsFreeAccess() {
        val di = (RuntimeEnvironment.getApplication() as DIAware).di.direct
        runBlocking { di.instance<PurchaseRepository>().purchaseAction(Country("Ukraine", "UA"))() }
        AppHost.launch()
        val access = di.instance<FreeByCountryAccessManager>()
        // Until the splash has loaded the content, the manager has nothing to tell.
        AppHost.waitFor("the free access") { runBlocking { withTimeoutOrNull(100) { access.accessStates().first() } } == AccessState.Granted }
        val free = runBlocking { di.instance<FreeByCountryPurchaseManager>().subscriptions().first() as Result.Success }
        assertEquals(listOf("FreeByCountry" to false), free.data.map { it.gatewayKey to it.isPaid })
        // The release access's free source takes it on: a paid release ("long-walk" ships as one) opens without the paywall.
        val releases = runBlocking { di.instance<AccessManager>(tag = "access_manager").accessStates().first() }
        assertTrue(releases(AccessCategory("paid")))
    }
}
