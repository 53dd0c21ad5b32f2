package deeplink2

import androidx.lifecycle.lifecycleScope
import app.keyvalue.KeyValueStore
import app.startup.AppHost
import app.startup.ProcessEnd
import deeplink.DeeplinkRouter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.instance
import org.robolectric.RobolectricTestRunner

// The settings hub's router, from the started app's DI: an importBackendConfiguration command (its parameters after
// the link's '#') stores its url, rendered with its appId, as the custom app feed link; another command is not claimed.
@RunWith(RobolectricTestRunner::class)
class ImportBackendConfigurationTest {
    private val crashes = mutableListOf<Throwable>()

    @After
    fun endTheProcess() {
        ProcessEnd.run()
        crashes.firstOrNull()?.let { throw it }
    }

    @Test
    fun theRouterStoresTheCommandsRenderedLinkAsTheCustomFeedLink() {
        val host = AppHost.host(AppHost.launch())
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crashes += e }
        val router = host.direct.instance<DeeplinkRouter>()
        assertNull(router("mediabox://importSomethingElse#?url=https%3A%2F%2Ffeed.example%2Fother.json"))
        val command = router("mediabox://importBackendConfiguration#?url=https%3A%2F%2Ffeed.example%2F%3CappId%3E%2Ffeed.json&appId=kids")
        assertNotNull(command)
        host.lifecycleScope.launch { command!!() }
        val store = host.direct.instance<String, KeyValueStore>(arg = "settings")
        AppHost.waitFor("the custom feed link") {
            runBlocking { store.getString("CONTENT_FEED_LINK", "").first() } == "https://feed.example/kids/feed.json"
        }
    }
}
