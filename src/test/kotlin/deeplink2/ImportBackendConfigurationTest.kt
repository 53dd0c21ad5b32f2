package deeplink2

import app.startup.AppHost
import app.startup.ProcessEnd
import deeplink.DeeplinkRouter
import org.junit.After
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.instance
import org.robolectric.RobolectricTestRunner

// The settings hub's router, from the started app's DI, claims no command but importBackendConfiguration (whose stored
// link ParentalAreaTest reads back after the QR row's scan).
@RunWith(RobolectricTestRunner::class)
class ImportBackendConfigurationTest {
    private val crashes = mutableListOf<Throwable>()

    @After
    fun endTheProcess() {
        ProcessEnd.run()
        crashes.firstOrNull()?.let { throw it }
    }

    @Test
    fun theRouterClaimsNoOtherCommand() {
        val host = AppHost.host(AppHost.launch())
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crashes += e }
        val router = host.direct.instance<DeeplinkRouter>()
        assertNull(router("mediabox://importSomethingElse#?url=https%3A%2F%2Ffeed.example%2Fother.json"))
    }
}
