package app.access

import app.model.Result
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** A source of the subscriptions and purchases that grant access. */
interface AccessPurchaseManager {
    fun subscriptions(): Flow<Result<List<ActiveSubscription>>>

    /** Whether any subscription or purchase is active; loading and failure pass through. */
    fun hasAccess(): Flow<Result<Boolean>> = subscriptions().map { result ->
        when (result) {
            is Result.Success -> Result.Success(result.data.isNotEmpty())
            is Result.Loading -> Result.Loading()
            is Result.Failure -> Result.Failure(result.exception)
        }
    }
}
