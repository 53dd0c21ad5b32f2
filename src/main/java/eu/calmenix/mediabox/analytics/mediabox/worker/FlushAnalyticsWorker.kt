/*
 * Sends locally stored analytics events to a server from a background job, one POST per app id,
 * and reports how many events were sent. doWork reads the event list once from the store and
 * groups it by appId. It posts each group's events as a JSON array, and on success passes the app
 * id and the group's newest timestamp back to the store. Any exception ends the run as a failure.
 * AnalyticsStarter schedules one run through WorkManager.
 */
package eu.calmenix.mediabox.analytics.mediabox.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import io.ktor.client.HttpClient
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import http.api.ItemKey
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import app.content.ModelLoader
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.direct
import org.kodein.di.instance
import app.io.attempt
import app.io.mapSuspend
import serialization.DecodeOptions
import serialization.Serializer
import callback2.Converter
import storage3.LicenseStore
import app.io.applyFeature as applyItemKey

class FlushAnalyticsWorker(
    context: Context,
    params: WorkerParameters
) : CoroutineWorker(context, params), DIAware {

    /**
     * Built on first use as a child of the application's container, so the Application object must
     * implement DIAware or the cast throws.
     */
    override val di: DI by lazy {
        DI {
            extend((applicationContext as DIAware).di)
        }
    }

    /**
     * Groups are handled one after another, so an exception in one group skips the remaining
     * groups, while groups already handled keep their store update. Example: events for A at times
     * 5 and 9 and for B at 3 give refresh(A, 9), refresh(B, 3) and numberOfSentEvents 3.
     */
    override suspend fun doWork(): Result {
        val eventStore = direct.instance<LicenseStore>()
        val apiClient = direct.instance<Serializer>()
        val eventRepository = direct.instance<HttpClient>()
        val json = direct.instance<ItemKey>()

        return suspend { eventStore.getAll().first() }.mapSuspend {
            it.groupBy { it.appId }.map {
                // groupBy never makes an empty group, so the !! cannot fail here.
                val event = it.value.maxByOrNull { it.timestamp }!!
                // Sending and cleaning up one app's events must not be interrupted halfway
                withContext(NonCancellable) {
                    val response = eventRepository.post("https://analytics.example/api/analytics/events") {
                        applyItemKey(json)
                        contentType(ContentType.Application.Json)
                        setBody(buildJsonObject {
                            put("appId", it.key)
                            put("events", JsonArray(it.value.map {
                                // Each stored json string is decoded to a JsonElement so that it
                                // is embedded as JSON rather than as a quoted string.
                                ModelLoader.fetchModel(JsonElement::class.java, it.json, apiClient, DecodeOptions())
                            }))
                        })
                    }

                    if (response.status.isSuccess()) {
                        eventStore.refresh(
                            it.key,
                            event.timestamp
                        )
                    } else {
                        // For a bad request (events the server will never take) the store call
                        // also runs, but the exception below still fails the whole run.
                        if (response.status == HttpStatusCode.BadRequest) {
                            eventStore.refresh(
                                it.key,
                                event.timestamp
                            )
                        }
                        // This exception comes out of attempt() as the failure branch of fold,
                        // giving Result.failure, which WorkManager does not retry.
                        throw RuntimeException("Request was not successful!")
                    }

                    it.value.size
                }
            }.sum()
        }.attempt().invoke().fold(
            { Result.failure() },
            { Result.success(workDataOf("numberOfSentEvents" to it)) }
        )
    }

    class AnalyticsStarter(
        val context: Context
    ) : Converter {
        /**
         * The returned Job completes once the request is handed to WorkManager, not when the
         * worker finishes.
         */
        override fun convert(scope: CoroutineScope): Job =
            scope.launch(Dispatchers.Main) {
                WorkManager.getInstance(context)
                    .enqueue(OneTimeWorkRequest.from(FlushAnalyticsWorker::class.java))
            }
    }
}
