package player

import app.cast.CastFlowProvider
import app.startup.AppHost
import app.startup.ProcessEnd
import cast.ChromecastStatus
import com.google.android.gms.cast.framework.CastContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.instance
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// Cast: the app's cast status (CastFlowProvider, bound in ss::presentation) follows the Cast framework's session: the
// session flow sets the framework up (its stand-in, stubs/) from the manifest's options provider with the code's
// receiver id and listens to its session manager; with no receiver on this machine no session starts: DISCONNECTED.
@RunWith(RobolectricTestRunner::class)
@Config(application = FreeContentApp::class)
class CastStatusTest {
    @After
    fun endTheProcess() = ProcessEnd.run()

    @Test
    fun theCastStatusFollowsTheFrameworkSetUpFromTheManifestsOptions() {
        val activity = AppHost.launch()
        @OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class)
        val status = GlobalScope.async(Dispatchers.Main) { activity.di.direct.instance<CastFlowProvider>().getFlow().first() }
        AppHost.waitFor("the cast status", 20_000) { status.isCompleted }
        assertEquals(ChromecastStatus.DISCONNECTED, runBlocking { status.await() })
        assertEquals("YOUR_CAST_RECEIVER_APP_ID", CastContext.getSharedInstance(activity).castOptions.receiverApplicationId)
    }
}
