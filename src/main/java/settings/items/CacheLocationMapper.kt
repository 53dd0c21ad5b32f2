/*
 * Maps each cache storage location to a bracketed template key. CacheLocationFlow uses that key as
 * the dropdown title and also processes it to get the option labels.
 */
package settings.items

import app.model.CacheStorageLocation
import app.model.Template

internal object CacheLocationMapper {

    fun toCacheLabel(location: CacheStorageLocation): Template {
        return Template(
            when (location) {
                CacheStorageLocation.CACHE -> "[TalmeNo.StorageSettings.CacheLocation.cache]"
                CacheStorageLocation.DATA -> "[TalmeNo.StorageSettings.CacheLocation.data]"
                CacheStorageLocation.EXTERNAL_DATA -> "[TalmeNo.StorageSettings.CacheLocation.externalData]"
            }
        )
    }
}
