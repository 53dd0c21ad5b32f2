/*
 * Publishes a purchase for each new pairing of the current user's credentials and a chosen
 * receipt, then logs the outcome in a sync status store. launch combines a credentials flow with a
 * receipt flow. Each pairing is published for the active client, and emitLatestPurchases records
 * the outcome, with an error text on failure.
 */
package ecommerce.inapp

import app.access.ActiveSubscription
import app.account.Client
import app.account.Credentials
import app.account.SyncStatus
import app.io.attempt
import app.io.biEffectTap
import app.model.getDataOrNull
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.datetime.Clock

internal suspend fun ServiceDelta.launch() {
    val statusFlow = statusProvider()
    // Statuses without credentials are dropped, and repeats are skipped, so the same user does not
    // trigger another publish.
    val userFlow = statusFlow.map { it.getOrNull()?.credentials }.filterNotNull().distinctUntilChanged()

    // Only receipts with a gatewayKey are kept, and the one with the most products wins.
    // maxByOrNull keeps the first maximum, so sorting by name breaks ties: two receipts with 3
    // products named "a" and "b" give "a".
    val latestFlow = receiptsSource.receipts()
        .map { result ->
            result.getDataOrNull()?.asSequence()
                ?.filter { it.receipt?.gatewayKey != null }
                ?.sortedBy { it.receipt?.name }
                ?.maxByOrNull { it.products.size }
                ?.receipt
        }
        .filterNotNull()
        .distinctUntilChanged()

    combine(userFlow, latestFlow) { user, receipt ->
        val activeClient = getClient()
        // Each pairing gets a fresh getClient() result. Nothing runs until onEach calls
        // attempt()(), and the log entry is written after publishing either fails or succeeds.
        purchasePublisher.publish(platform, user, receipt, activeClient)
            .biEffectTap(
                { e ->
                    emitLatestPurchases(
                        activeClient,
                        user,
                        receipt,
                        "${e.message ?: ""}\n\n${e.stackTraceToString()}",
                    )
                },
                { emitLatestPurchases(activeClient, user, receipt, null) },
            )
    }
        .onEach { it.attempt()() }
        .collect()
}

private suspend fun ServiceDelta.emitLatestPurchases(
    activeClient: Client,
    user: Credentials,
    receipt: ActiveSubscription.Receipt,
    error: String?,
) {
    // An empty or missing stored status starts a new log.
    val status = store.get().firstOrNull() ?: SyncStatus(emptyList())
    val logs = status.items.toMutableList()
    logs.add(
        SyncStatus.LogItem(
            username = user.username,
            client = activeClient,
            receipt = receipt,
            createdAt = Clock.System.now(),
            error = error,
        )
    )

    // Keep only the newest entry per user, separately for failed and successful attempts.
    val latest = logs.groupBy(SyncStatus.LogItem::username)
        .entries
        .flatMap { entry ->
            entry.value.groupBy { it.error != null }.values.mapNotNull { group -> group.maxByOrNull { it.createdAt } }
        }

    // For example, a user with an older success and a newer failure keeps both entries, while two
    // successes keep only the newer one.
    store.save(SyncStatus(latest))()
}
