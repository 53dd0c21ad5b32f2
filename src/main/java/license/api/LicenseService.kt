package license.api

import app.analytics.usecase.HandleUseAppEventContinuation
import datetime.RateLimit

interface LicenseService {

    /**
     * Not suspending, unlike update and refresh; the result is typed Any.
     */
    fun sync(id: String, event: HandleUseAppEventContinuation): Any

    suspend fun update(id: String, rateLimit: RateLimit)

    suspend fun refresh()
}
