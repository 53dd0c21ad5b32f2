/*
 * Sets up the application process: crash reporting starts in attachBaseContext, before onCreate,
 * and the DI container is built only when first read. onCreate first registers this instance as
 * the fallback DI owner. A secondary process then only starts its own background workers. The main
 * process also sets up certificate pinning and attaches cleanup handlers to the content and
 * playlist flows. It then starts the workers and schedules a worker once the process reaches
 * STARTED. The cleanup collection and the workers run on the process-wide lifecycle owner, not on
 * any activity.
 */
package app.startup

import android.app.Application
import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.asFlow
import androidx.lifecycle.lifecycleScope
import cleanup.bookmarkCleaner
import cleanup.cacheEntryCleaner
import cleanup.cacheSpanCleaner
import cleanup.watchHistoryCleaner
import coil3.ImageLoader
import coil3.SingletonImageLoader
import domain.repository.ContentHolderRepository
import com.datatheorem.android.trustkit.TrustKit
import eu.calmenix.mediabox.core.R
import eu.calmenix.mediabox.core.worker.EvleZoWorker
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.onEach
import lifecycle.launchCollect
import lifecycle.launchWhileInState
import org.acra.ReportField
import org.acra.config.httpSender
import org.acra.data.StringFormat
import org.acra.ktx.initAcra
import org.kodein.di.DI
import org.kodein.di.DIAware
import app.util.AppUtils
import org.kodein.di.allInstances
import org.kodein.di.direct
import org.kodein.di.instance
import process.ProcessName
import process.ProcessUtils.currentProcessName
import process.ProcessUtils.isChildProcess
import callback2.Converter
import tasks.FlowCleaner
import callback2.Gate
import usecase.PlaylistUseCase

/**
 * When this is empty, the check in attachBaseContext skips crash reporting entirely.
 */
private const val ACRA_URI = "https://crash-reports.example/report"

open class MainApplication : Application(), SingletonImageLoader.Factory, DIAware, AppModuleHolder {
    /**
     * DI.lazy defers the build until di is first read; the builder is passed to the object made
     * from this application and 5.
     */
    override val di: DI = DI.lazy {
        app.bookmark.sync.LambdaDispatcher(this@MainApplication, 5)(this)
    }

    companion object {
        /**
         * Every value the flow emits goes to each handler in list order; collection runs in the
         * process lifecycle owner's scope.
         */
        fun <T> setupFlowCleaners(flow: Flow<T>, handlers: List<FlowCleaner<T>>) {
            ProcessLifecycleOwner.get().launchCollect(
                flow.onEach { value ->
                    handlers.forEach { handler ->
                        handler.clean(value)
                    }
                },
            ) { }
        }
    }

    /**
     * Lazy, so the process name is looked up once and reused by onCreate and
     * startBackgroundWorkers.
     */
    private val processInfo by lazy { ProcessName(currentProcessName()) }

    /**
     * Coil's singleton loader is taken from the DI container rather than built here.
     */
    override fun newImageLoader(context: Context): ImageLoader = direct.instance()

    /**
     * This runs before onCreate, so crashes during DI setup and startup are already reported.
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        if (ACRA_URI.isNotEmpty()) {
            // The crash reporter's configuration, as the first commit's R8 form of this block gives it
            // (app/di10/ModuleBindings.kt kind 11): JSON reports of these fields, sent by HTTP to ACRA_URI.
            initAcra {
                // ACRA also hands the crash on to the platform's default handler after recording
                // it.
                alsoReportToAndroidFramework = true
                reportFormat = StringFormat.JSON
                reportContent = listOf(
                    ReportField.REPORT_ID, ReportField.APP_VERSION_CODE,
                    ReportField.APP_VERSION_NAME, ReportField.PACKAGE_NAME, ReportField.PHONE_MODEL,
                    ReportField.BRAND, ReportField.PRODUCT, ReportField.ANDROID_VERSION, ReportField.BUILD,
                    ReportField.TOTAL_MEM_SIZE, ReportField.AVAILABLE_MEM_SIZE, ReportField.CUSTOM_DATA,
                    ReportField.IS_SILENT, ReportField.STACK_TRACE, ReportField.DISPLAY,
                    ReportField.USER_COMMENT, ReportField.USER_APP_START_DATE, ReportField.USER_CRASH_DATE,
                    ReportField.DUMPSYS_MEMINFO, ReportField.LOGCAT, ReportField.MEDIA_CODEC_LIST,
                    ReportField.THREAD_DETAILS
                )
                // The setting "crash.reports.uri" points it elsewhere (runs and tests: the stand-in on this machine).
                httpSender { uri = System.getProperty("crash.reports.uri") ?: ACRA_URI }
            }
        }
    }

    // Hook for subclasses to add bindings to the application DI.
    open fun DI.MainBuilder.configureAdditionalBindings() {
    }

    // Called after the application's module list, so the hook's bindings come last.
    override fun bindAppComponents(builder: DI.Builder) {
        (builder as DI.MainBuilder).configureAdditionalBindings()
    }

    /**
     * The main process starts every bound Converter, and a secondary process every bound Gate.
     * Each item runs under the process lifecycle owner at STARTED.
     */
    fun startBackgroundWorkers() {
        val items = if (!isChildProcess(processInfo.name)) {
            direct.allInstances<Converter>()
        } else {
            direct.allInstances<Gate>()
        }
        val owner = ProcessLifecycleOwner.get()
        for (item in items) {
            // Null for items that are not a Gate, so they always start; a Gate starts only when
            // isReady is true.
            val enabled = (item as? Gate)?.let {
                processInfo.name
                it.isReady
            }
            // Launches when enabled is null or true. For example, a Gate whose isReady is false is
            // skipped.
            if (enabled != false) {
                owner.launchWhileInState(Lifecycle.State.STARTED) {
                    // coroutineScope keeps any coroutines that convert starts inside this launch,
                    // so they are cancelled along with it.
                    coroutineScope {
                        item.convert(this)
                    }
                }
            }
        }
    }

    override fun onCreate() {
        // Guards against a second registration. The assignment comes before the process check, so
        // secondary processes register too.
        if (AppUtils.fallbackDiAware != null) {
            throw RuntimeException("The compat DI has already been initialized!")
        }
        AppUtils.fallbackDiAware = this
        // Secondary processes only start their own workers.
        if (isChildProcess(processInfo.name)) {
            super.onCreate()
            this.startBackgroundWorkers()
            return
        }
        // Pinning is configured before super.onCreate and before anything below is resolved from
        // DI.
        TrustKit.initializeWithNetworkSecurityConfiguration(this, R.xml.network_security_config)
        super.onCreate()
        // The delegate resolves the repository on first read, when its all flow is taken below.
        val contentUseCase: ContentHolderRepository by instance()
        // Each content value passes through these three cleaners in this order.
        val contentCleaners = listOf(
            cacheSpanCleaner(direct.instance()),
            bookmarkCleaner(direct.instance(), direct.instance()),
            watchHistoryCleaner(direct.instance()),
        )
        setupFlowCleaners(contentUseCase.all, contentCleaners)
        val playlistUseCase: PlaylistUseCase by instance()
        val playlistCleaners = listOf(cacheEntryCleaner(direct.instance()))
        // The playlists value is converted with asFlow so the same cleaner setup can collect it.
        setupFlowCleaners(playlistUseCase.playlists.asFlow(), playlistCleaners)
        this.startBackgroundWorkers()
        // Scheduling waits until the process is STARTED. runCatching drops any exception from
        // schedule, so startup continues if scheduling fails.
        ProcessLifecycleOwner.get().lifecycleScope.launchWhenStarted {
            runCatching {
                EvleZoWorker.Scheduler.schedule(this@MainApplication)
            }.exceptionOrNull()
        }
    }
}
