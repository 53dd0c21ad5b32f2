/*
 * Carries out several unrelated jobs in one class. Each constructor sets timer and puts different
 * objects in target and extra. Each method casts those two fields to the types it needs, so it
 * fails with ClassCastException on an instance built otherwise. approveReport uses the storage and
 * scheduler from the report constructor; get builds a PackLoader or picks the newest pack states;
 * insert retries through a second adapter; and execute fills a parcel for a cast service proxy.
 */
package crash.report

import android.app.Application
import android.database.sqlite.SQLiteConstraintException
import castlink.CallbackStub
import castlink.CastClient
import castlink.CastServiceProxy
import com.google.android.gms.internal.cast.C_2
import content.Content
import content.ContentVendor
import crashreport.ApprovedReports
import dbadapter.EntityAdapter
import org.acra.scheduler.SenderSchedulerFactory
import packs.ContextModule
import packs.PackLoader
import packs.PackOperation
import packs.PackState
import packs.PackStore
import packs.PackTracker
import provide.ObjectSource
import provide.ValueSource
import records.Record
import remotecall.RemoteOperation
import reportconfig.ReportConfig
import reportlog.ReportLog
import reportsend.SendScheduler
import reportsend.TaskSender
import serviceapi.ServiceApi
import serviceclient.BaseServiceClient
import tasks.CompletionSource
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.io.File

class AcraTaskHandler : RemoteOperation, ValueSource, PackOperation {
    // Selects which of the roles this instance serves.
    @JvmField
    val timer: Int
    @JvmField
    val target: Any?

    constructor(timer: Int, target: Any?, extra: Any?) {
        this.timer = timer
        this.target = target
        this.extra = extra
    }

    @JvmField
    val extra: Any?

    constructor(context: Application, config: ReportConfig) {

        timer = 5

        target = ApprovedReports(context)

        // With no enabled scheduler factory, TaskSender is used; with two or more, only the first
        // creates the scheduler and a warning names its class.
        val matching = config.pluginLoader.loadEnabled(config, SenderSchedulerFactory::class.java)
        extra = if (matching.isEmpty()) {

            TaskSender(context, config)
        } else {
            val instance = (matching[0] as SenderSchedulerFactory).create(
                context,
                config
            )
            if (matching.size > 1) ReportLog.log.warn(
                ReportLog.LOG_TAG,
                "More than one SenderScheduler found. Will use only " + instance.javaClass.simpleName
            )
            instance
        }
    }

    constructor() {
        timer = 0
        // The 512 bytes are only the starting capacity; extra wraps this same buffer, so data
        // written through extra accumulates in target.
        target = ByteArrayOutputStream(512)
        extra = DataOutputStream(target as ByteArrayOutputStream?)
    }

    constructor(version: Content, vendor: ContentVendor) {
        timer = 1
        target = version
        extra = vendor
    }

    override fun get(): Any {
        when (timer) {
            3 -> {
                val context = (target as ContextModule).context()
                val store = (extra as ObjectSource).get()
                return PackLoader(context, store as PackStore)
            }
            else -> {
                val tracker = target as PackTracker
                val names = extra as List<*>
                // Keeps the state with the highest id for each requested name.
                val latest = HashMap<String, PackState>()
                for (state in tracker.states.values) {
                    val name = state.info.name
                    if (names.contains(name)) {
                        val existing = latest[name]
                        // A name not yet seen compares as -1, so its first state is kept. For one
                        // name, states with ids 4 then 7 leave 7, and equal ids keep the earlier
                        // one. Requested names with no state are absent from the map.
                        if ((existing?.id ?: -1) < state.id) {
                            latest[name] = state
                        }
                    }
                }
                return latest
            }
        }
    }

    /**
     * The scheduler is called even when file is null or the rename into the app's ACRA-approved
     * directory fails; a failed rename is only logged.
     */
    fun approveReport(file: File?, z: Boolean) {
        if (file != null) {
            val dir = (target as ApprovedReports).context.getDir("ACRA-approved", 0)
            val toFile = File(dir, file.name)
            if (!file.renameTo(toFile)) ReportLog.log.warn(
                ReportLog.LOG_TAG,
                "Could not rename approved report from $file to $toFile"
            )
        }
        (extra as SendScheduler).schedule(z)
    }

    fun insert(report: Record) {
        try {
            (target as EntityAdapter).insert(report)
        } catch (e: SQLiteConstraintException) {
            // The text check ignores case; a null message, or any other constraint failure, is
            // rethrown.
            val message = e.message
            // A unique constraint failure falls back to the second adapter.
            if (message != null
                && (message.contains("unique", true) || message.contains("2067") || message.contains(
                    "1555"
                ))
            ) {
                val storage = extra as EntityAdapter
                val openHelper = storage.acquire()
                try {
                    storage.bind(openHelper, report)
                    openHelper.executeUpdate()
                } finally {
                    // Release sits in finally so the acquired object is returned even when bind or
                    // the update throws; that exception still propagates.
                    storage.release(openHelper)
                }
            } else {
                throw e
            }
        }
    }

    override fun execute(client: ServiceApi.Client, source: Any?) {
        val names = extra as Array<String>
        val serviceClient: BaseServiceClient = client as CastClient
        val callback = CallbackStub(source as CompletionSource)
        val proxy: com.google.android.gms.internal.cast.a_2 = serviceClient.fetchService() as CastServiceProxy
        val parcel = proxy.D0()
        // The parcel from the proxy gets the callback first and the names after it, then goes to
        // F1 with 6.
        C_2.d(parcel, callback)
        parcel.writeStringArray(names)
        proxy.F1(parcel, 6)
    }
}
