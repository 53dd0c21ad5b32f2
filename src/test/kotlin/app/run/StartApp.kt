package app.run

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.app.Dialog
import android.content.ContentProvider
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.ComponentActivity
import app.startup.AppHost
import org.robolectric.RuntimeEnvironment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import eu.calmenix.mediabox.R
import org.robolectric.annotation.GraphicsMode
import player.PacedAudioTrack
import org.robolectric.shadows.ShadowActivityManager
import org.robolectric.shadows.ShadowApplication
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPackageManager
import java.io.File
import java.time.Duration

/**
 * The README's start command: runs the app in Robolectric as a device would. The application of
 * the manifest starts, then its launcher activity (with a VIEW intent of -Dlink=URI, if given;
 * -Dextras=k=v,k=v adds string extras), then the steps of -Dsteps, separated by ';':
 * click:ID_OR_TEXT, type:ID=TEXT, answer:ID (the sum that view ID asks), back, wait:MS, online (-Donline=false starts it without a network; -Dqualifiers=w1280dp-h4000dp
 * gives the device's screen, so that a long list's lower rows show; -Dinstaller=PACKAGE names the app's installer; -Dmemory=6144 gives the device a phone's memory in MB, so the app takes it for no low-end one). After the start and each step it prints the
 * visible views (class, id, text; an image view's size once it has a picture, a web view's page) of the activity and of the dialogs shown over it, and writes
 * target/start/NN.png. An activity the app starts comes to the front as it starts, as on a device: the one in front pauses, then stops (an
 * intent that reorders an earlier one to the front is delivered to it, which restarts). Sound plays at its rate (player.PacedAudioTrack), so a tapped video plays as on a device. The app's log (android.util.Log) prints with -Drobolectric.logging=stdout.
 * Not a test: surefire runs it only when named (-Dtest=StartApp).
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [PacedAudioTrack::class])
class StartApp {
    private val out = File("target/start").apply { mkdirs() }
    private var shot = 0

    @Test
    fun start() {
        // The store the app was installed from (StoreLookup picks the app's store by it; com.android.vending is Play's), set
        // before the application starts (the application is made on its first use, LazyApplication).
        System.getProperty("installer")?.let { setInstaller(it) }
        // The device's memory (Robolectric's reports none: the app takes it for a low-end device), set before the application starts.
        System.getProperty("memory")?.let { setMemory(it.toLong()) }
        val app = RuntimeEnvironment.getApplication()
        // The app's own process, as on a device: WorkManager runs work only there, and Robolectric names none.
        ShadowApplication.setProcessName(app.packageName)
        app.applicationInfo.processName = app.packageName
        installProviders(app)
        val link = System.getProperty("link").orEmpty()
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // A link goes to the activity that filters it, else to the launcher activity.
        val intent = if (link.isEmpty()) launcher else Intent(Intent.ACTION_VIEW, Uri.parse(link))
            .setPackage(app.packageName)
            .let { it.setComponent(it.resolveActivity(app.packageManager) ?: launcher.component) }
        System.getProperty("extras").orEmpty().split(',').filter { '=' in it }
            .forEach { intent.putExtra(it.substringBefore('='), it.substringAfter('=')) }
        if (System.getProperty("online") == "false") AppHost.setOnline(false)
        System.getProperty("qualifiers")?.let { RuntimeEnvironment.setQualifiers(it) }
        activity = launch(intent)
        show(activity, "start ${intent.component?.className}")
        for (step in System.getProperty("steps").orEmpty().split(';').map { it.trim() }.filter { it.isNotEmpty() }) {
            val arg = step.substringAfter(':', "")
            when (step.substringBefore(':')) {
                "click" -> find(activity, arg)?.let { tapped(it) }?.performClick() ?: println("! no view '$arg'")
                "type" -> (find(activity, arg.substringBefore('=')) as? TextView)
                    ?.setText(arg.substringAfter('=')) ?: println("! no text view '${arg.substringBefore('=')}'")
                // The parental gate's question ("a + b =" in view ARG): its sum's digits clicked on the keypad (digit0..digit9), as a parent answers.
                "answer" -> (find(activity, arg) as? TextView)?.text?.split('+', '=')?.mapNotNull { it.trim().toIntOrNull() }?.sum()?.toString()
                    ?.forEach { digit -> find(activity, "digit$digit")?.let { tapped(it) }?.performClick() } ?: println("! no text view '$arg'")
                "back" -> (activity as? ComponentActivity)?.onBackPressedDispatcher?.onBackPressed()
                    ?: @Suppress("DEPRECATION") activity.onBackPressed()
                "wait" -> idle(arg.toLongOrNull() ?: 0)
                "online" -> AppHost.setOnline(true)
                else -> println("! unknown step '$step'")
            }
            idle(0)
            show(activity, step)
        }
    }

    companion object {
        /** Names the app's installer before the application (and with it a package manager) stands: Robolectric's installer map. */
        fun setInstaller(installer: String) {
            @Suppress("UNCHECKED_CAST")
            val installers = ShadowPackageManager::class.java.getDeclaredField("packageInstallerMap").apply { isAccessible = true }.get(null) as MutableMap<String, String>
            installers[R::class.java.`package`!!.name] = installer
        }

        /** Gives the device [mb] MB of memory, as its activity manager reports it, before the application (and with it the activity manager) stands. */
        fun setMemory(mb: Long) =
            ShadowActivityManager::class.java.getDeclaredField("memoryInfo").apply { isAccessible = true }.set(null, ActivityManager.MemoryInfo().apply { totalMem = mb shl 20 })

        /**
         * A device creates the manifest's content providers as the app starts; Robolectric does
         * not. This creates them (App Startup's initializers among them) once the application is up.
         */
        fun installProviders(app: Application) {
            val info = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS)
            for (provider in info.providers.orEmpty()) {
                val type = runCatching { Class.forName(provider.name) }.getOrNull()
                if (type == null) {
                    println("! provider ${provider.name} is not in the build")
                    continue
                }
                @Suppress("UNCHECKED_CAST")
                Robolectric.buildContentProvider(type as Class<ContentProvider>).create(provider)
            }
        }
    }

    private val launched = mutableListOf<org.robolectric.android.controller.ActivityController<Activity>>()

    /** The activity in front: the steps act on it. */
    private lateinit var activity: Activity

    /**
     * Runs the activity that the one in front started, as a device does once it is started: the one in front pauses, the
     * started one comes to the front, then the one left behind stops.
     */
    private fun deliver() {
        if (!::activity.isInitialized) return
        val started = shadowOf(activity).nextStartedActivity ?: return
        // An intent no activity of the app takes (a web address) goes to another app on a device: printed, not run.
        if (started.component == null && started.resolveActivity(activity.packageManager) == null) return println("  -> another app: $started")
        val behind = launched.last { it.get() === activity }
        behind.pause()
        // An intent that brings an activity of this run to the front is delivered to it (stopped, so it restarts), as a device does.
        val front = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT or Intent.FLAG_ACTIVITY_CLEAR_TOP
        val earlier = launched.lastOrNull { it.get() !== activity && !it.get().isFinishing && it.get().javaClass.name == started.component?.className }
        activity = if (earlier != null && started.flags and front != 0) earlier.newIntent(started).restart().resume().get() else launch(started)
        behind.stop()
    }

    private fun launch(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(type, intent).setup().also { launched.add(it) }.get().also { idle(0) }
    }

    /** Lets the main looper's clock run [ms] on, in real time too, so background work can answer. */
    private fun idle(ms: Long) {
        var left = ms
        do {
            val slice = minOf(left, 50)
            if (slice > 0) Thread.sleep(slice)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(slice))
            // What the app started meanwhile runs at once, not when the step ends.
            deliver()
            left -= slice
        } while (left > 0)
    }

    private fun idName(view: View): String =
        if (view.id == View.NO_ID) "" else runCatching { view.resources.getResourceEntryName(view.id) }.getOrDefault("#${view.id}")

    private fun views(root: View): Sequence<View> = sequence {
        if (!root.isShown) return@sequence
        yield(root)
        if (root is ViewGroup) for (i in 0 until root.childCount) yieldAll(views(root.getChildAt(i)))
    }

    /** The dialogs shown over the activity (a dialog fragment's window is not in the activity's). */
    private fun dialogs(): List<Dialog> = ShadowDialog.getShownDialogs().filter { it.isShowing }

    private fun find(activity: Activity, key: String): View? {
        // The topmost window first: a dialog's views before the activity's.
        val all = (dialogs().reversed().map { it.window!!.decorView } + activity.window.decorView).flatMap { views(it) }
        return all.firstOrNull { idName(it) == key }
            ?: all.firstOrNull { (it as? TextView)?.text?.toString() == key || it.contentDescription?.toString() == key }
    }

    /** A tap on [view] reaches the view itself if it takes clicks, else the one child it wraps that does (a button in its frame), else its nearest ancestor that does (as a touch would). */
    private fun tapped(view: View): View =
        ((view as? ViewGroup)?.takeIf { !view.isClickable && it.childCount == 1 }?.getChildAt(0)?.takeIf { it.isClickable })
            ?: generateSequence(view) { it.parent as? View }.firstOrNull { it.isClickable } ?: view

    private fun show(activity: Activity, title: String) {
        val root = activity.window.decorView
        println("== $title: ${activity.javaClass.name}" + if (activity.isFinishing) " (finished)" else "")
        fun print(view: View, depth: Int) {
            if (!view.isShown) return
            val text = (view as? TextView)?.text?.takeIf { it.isNotEmpty() } ?: view.contentDescription
            // An image view's picture, if it has one: its size as drawn.
            val image = (view as? ImageView)?.drawable?.let { " [image ${view.width}x${view.height}]" }.orEmpty() +
                (view as? WebView)?.url?.let { " [page $it]" }.orEmpty()
            println("  ".repeat(depth) + view.javaClass.simpleName +
                idName(view).let { if (it.isEmpty()) "" else " #$it" } + (text?.let { " \"$it\"" } ?: "") + image)
            if (view is ViewGroup) for (i in 0 until view.childCount) print(view.getChildAt(i), depth + 1)
        }
        print(root, 0)
        for (dialog in dialogs()) {
            println("-- dialog ${dialog.javaClass.name}")
            print(dialog.window!!.decorView, 0)
        }
        if (root.width > 0 && root.height > 0) {
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            val file = File(out, "%02d.png".format(shot++))
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("  -> ${file.path}")
        }
    }
}
