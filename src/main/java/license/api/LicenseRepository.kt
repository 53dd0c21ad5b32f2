/*
 * Suspending refresh and update by id and entity type, plus a PendingCountFlow from getService.
 */
package license.api

import app.analytics2.PendingCountFlow
import app.analytics.events.EventEntityType

interface LicenseRepository {

    suspend fun refresh()
    fun getService(): PendingCountFlow
    suspend fun update(id: String, type: EventEntityType)
}
