/*
 * Merges the subscription lists of several purchase managers into one flow. Once every source has
 * emitted, each new emission from any source rebuilds the merged result. hasAccess keeps the
 * interface's default.
 */
package app.access

import app.model.Result
import app.model.getDataOrNull
import arrow.core.NonEmptyList
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

class CombineAccessPurchaseManager(managers: NonEmptyList<out AccessPurchaseManager>) :
    AccessPurchaseManager {
    // Empty result while any source is still loading is reported as loading
    private val flow: Flow<Result<List<ActiveSubscription>>> = combine(managers.all.map {
        it.subscriptions()
    }) { results ->
        var loading = false
        val subscriptions = ArrayList<ActiveSubscription>()
        for (r in results) {
            // A result contributes nothing when getDataOrNull gives null.
            subscriptions.addAll(r.getDataOrNull() ?: emptyList())
            if (r is Result.Loading) loading = true
        }
        // Data wins over loading: if one source loads and another yields two subscriptions,
        // Success with those two goes out. Only when all results are empty and none is loading
        // does an empty Success go out.
        if (subscriptions.isNotEmpty()) Result.Success(subscriptions)
        else if (loading) Result.Loading()
        else Result.Success(subscriptions)
    }

    override fun subscriptions(): Flow<Result<List<ActiveSubscription>>> = flow

    override fun hasAccess(): Flow<Result<Boolean>> = super.hasAccess()
}
