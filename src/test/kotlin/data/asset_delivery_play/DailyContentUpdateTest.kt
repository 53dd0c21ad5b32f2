package data.asset_delivery_play

import android.content.Intent
import android.os.BatteryManager
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.startup.AppHost
import app.startup.ProcessEnd
import app.startup.onboardingSeen
import java.io.File
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowApplication
import wheel.WheelScreenLink

// Keeping the content up to date: the start schedules the daily "asset_delivery" work (EvleZoWorker); once its
// constraints hold (an unmetered network, the device charging) WorkManager runs it: the worker loads the asset packs
// through the application's DI (a pack gone from the device is fetched again) and the work waits for its next day.
@RunWith(RobolectricTestRunner::class)
class DailyContentUpdateTest {
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun endTheProcess() = ProcessEnd.run()

    @Test
    fun onWifiWhileChargingTheDailyWorkFetchesThePacksAgainAndWaitsADay() {
        // The app's own process, as on a device (WorkManager runs work only there; Robolectric names none).
        ShadowApplication.setProcessName(app.packageName)
        app.applicationInfo.processName = app.packageName
        onboardingSeen(app)
        AppHost.setOnline(true)
        val host = AppHost.host(AppHost.launch())
        AppHost.waitFor("the home scene", 90_000) { AppHost.topModel(host) is WheelScreenLink }
        // The start-up's packs, removed from the device.
        val packs = File(app.filesDir, "assetpacks")
        assertTrue(packs.listFiles().orEmpty().isNotEmpty())
        packs.deleteRecursively()
        val work = { WorkManager.getInstance(app).getWorkInfosForUniqueWork("asset_delivery").get().singleOrNull() }
        AppHost.waitFor("the daily work", 10_000) { work()?.state == WorkInfo.State.ENQUEUED }
        app.sendBroadcast(Intent(BatteryManager.ACTION_CHARGING))
        AppHost.waitFor("the daily work's run (${work()})", 60_000) {
            work()?.let { it.state == WorkInfo.State.ENQUEUED && it.nextScheduleTimeMillis - System.currentTimeMillis() > TimeUnit.HOURS.toMillis(12) } == true
        }
        assertTrue(packs.listFiles().orEmpty().any { File(it, "assets").isDirectory })
    }
}
