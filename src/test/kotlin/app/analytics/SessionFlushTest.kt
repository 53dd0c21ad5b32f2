package app.analytics

import app.startup.AppHost
import app.startup.MainApplication
import app.startup.ProcessEnd
import app.startup.onboardingSeen
import android.net.Uri
import androidx.media3.common.C
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.ByteArrayDataSource
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.NoOpCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import media.cache.exoplayer.SessionAnalyticsDataSource
import java.io.File
import domain.analytics.session.SessionAnalytics
import domain.repository.AnalyticsTracker
import java.lang.reflect.Proxy
import java.util.Collections
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.direct
import org.kodein.di.instance
import org.kodein.di.singleton
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import wheel.WheelScreenLink

// Session analytics: the session's network counters (SessionAnalytics) are flushed when the app leaves the foreground
// (SessionAnalyticsWorker, a Converter the application starts while the process is started) through the session send
// (OptOutSnapshotFlow, DispatchLambda kind 1) to every bound tracker, and the bytes counted are reset. None of the
// app's own trackers records a snapshot (README), so the test's application binds one that keeps what it gets.
@RunWith(RobolectricTestRunner::class)
@Config(application = SessionFlushTest.TrackedApp::class)
class SessionFlushTest {
    class TrackedApp : MainApplication() {
        val snapshots: MutableList<SessionAnalytics.Snapshot> = Collections.synchronizedList(mutableListOf())

        override fun DI.MainBuilder.configureAdditionalBindings() {
            val tracker = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AnalyticsTracker::class.java)) { proxy, method, args ->
                when (method.name) {
                    "sendSessionSnapshot" -> snapshots += args[1] as SessionAnalytics.Snapshot
                    "getName", "getLifecycle" -> return@newProxyInstance null
                    "equals" -> return@newProxyInstance proxy === args[0]
                    "hashCode" -> return@newProxyInstance System.identityHashCode(proxy)
                    "toString" -> return@newProxyInstance "recording tracker"
                }
                Unit
            } as AnalyticsTracker
            bind<AnalyticsTracker>() with singleton { tracker }
        }
    }

    @After fun endTheProcess() = ProcessEnd.run()

    @Test
    fun theSessionsCountersReachTheTrackersWhenTheAppGoesToTheBackground() {
        val app = RuntimeEnvironment.getApplication() as TrackedApp
        onboardingSeen(app)
        val controller = AppHost.controller()
        val host = AppHost.host(controller.get())
        AppHost.waitFor("the home scene", 60_000) { AppHost.topModel(host) is WheelScreenLink }
        val session = app.direct.instance<SessionAnalytics>()
        session.bytesSent.addAndGet(4096)
        session.mirrors = listOf("cdn-a")
        controller.pause().stop()
        AppHost.waitFor("the session's snapshot at the trackers") { app.snapshots.isNotEmpty() }
        assertEquals(listOf(SessionAnalytics.Snapshot(4096, listOf("cdn-a"))), app.snapshots.toList())
        assertEquals(0L, session.bytesSent.get())
    }

    // A remote stream's bytes read through the media data source (SessionAnalyticsDataSource) are counted, the end of
    // its input adding nothing.
    @Test
    fun aRemoteStreamReadToItsEndCountsItsBytes() {
        val app = RuntimeEnvironment.getApplication() as TrackedApp
        val session = SessionAnalytics()
        val cache = SimpleCache(File(app.cacheDir, "session-count"), NoOpCacheEvictor(), StandaloneDatabaseProvider(app))
        val upstream = CacheDataSource.Factory().setCache(cache).setUpstreamDataSourceFactory { ByteArrayDataSource(ByteArray(1000)) }
        val source = SessionAnalyticsDataSource.SessionAnalyticsFactory(session, upstream).createDataSource()
        source.open(DataSpec(Uri.parse("https://cdn.example.com/a.mp4")))
        val buffer = ByteArray(256)
        while (source.read(buffer, 0, buffer.size) != C.RESULT_END_OF_INPUT) Unit
        source.close()
        cache.release()
        assertEquals(1000L, session.bytesSent.get())
    }
}
