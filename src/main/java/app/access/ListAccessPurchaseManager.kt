package app.access

import app.model.Result
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

/** Es como un [AccessPurchaseManager] pero le paso una lista de compras, suscripciones. */
open class ListAccessPurchaseManager(list: List<ActiveSubscription>) : AccessPurchaseManager {
    /**
     * The only value is Success, even for an empty list. This manager never reports loading or
     * failure.
     */
    private val flow = MutableStateFlow(Result.Success(list))

    override fun subscriptions(): Flow<Result<List<ActiveSubscription>>> = flow

    override fun hasAccess() = super.hasAccess()
}
