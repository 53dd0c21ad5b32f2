/*
 * Resolves the stored cache location preference to a location the device can use right now, and
 * shares the result as a LiveValue. A suspend source lists the usable locations on the IO
 * dispatcher. Each preference value is checked against that list, and any value not in the list
 * becomes CACHE. invoke returns the shared value, and convert launches collection of it in a
 * caller scope.
 */
package app.domain

import android.content.Context
import android.os.Environment
import app.flow.LiveValue
import app.flow3.toSharedFlow
import app.content2.cached
import app.io.IO
import app.model.CacheStorageLocation
import callback2.Converter
import domain.repository.PreferencesRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

class CacheStorageLocationUseCase(
    context: Context,
    settingsRepository: PreferencesRepository,
) : () -> LiveValue<CacheStorageLocation>,
    Converter {
    private val storageLocation: LiveValue<CacheStorageLocation>
    val locationsSource: IO<List<CacheStorageLocation>>

    init {
        val settings = settingsRepository.cacheStorageLocation()
        // Wrapped with cached(false); the list is built only when the source is invoked from
        // inside the map below.
        locationsSource =
            (suspend {
                    withContext(Dispatchers.IO) {
                        // CACHE and DATA are always offered, in that order; EXTERNAL_DATA is added
                        // only when both checks below pass.
                        val list = mutableListOf<CacheStorageLocation>()
                        list.add(CacheStorageLocation.CACHE)
                        list.add(CacheStorageLocation.DATA)

                        val isExternalStorageMounted =
                            Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED
                        if (isExternalStorageMounted) {
                            // getExternalFilesDirs may hold null entries for volumes that are not
                            // available, so nulls are filtered out and any one non-null directory
                            // is enough.
                            val externalStorageAvailable =
                                context.getExternalFilesDirs(null).filterNotNull().firstOrNull() != null
                            if (externalStorageAvailable) {
                                list.add(CacheStorageLocation.EXTERNAL_DATA)
                            }
                        }

                        list
                    }
                }).cached(false)

        // For example, if the stored value is EXTERNAL_DATA and storage is unmounted, the list is
        // [CACHE, DATA], so the shared value is CACHE.
        storageLocation =
            settings
                .map {
                    val location = it
                    val locations = locationsSource()
                    val isLocationAvailable = locations.contains(location)
                    // A stored location that is no longer available falls back to the cache
                    location.takeIf { isLocationAvailable } ?: CacheStorageLocation.CACHE
                }.toSharedFlow(
                    retainOnStop = true,
                )
    }

    override fun invoke(): LiveValue<CacheStorageLocation> = storageLocation

    /**
     * Collecting in the caller's scope keeps the shared value computed without a UI observer.
     */
    override fun convert(scope: CoroutineScope): Job =
        storageLocation.launchIn(scope)
}
