/*
 * Builds a provider map describing the current account from the shared extended status. `type` is
 * always present. The username, login history, subscription details, the most recent subscription
 * transfer and the last pull date appear only when a status is available. The subscription and
 * transfer entries are nested maps, or null when that data is missing.
 */
package presentation.account.status

import datetime.QueryTimestamp
import app.paymentproviders.PaymentProvidersInjector
import app.ecommerce.usecase.StatusExtendedUseCase

class AccountSyncStatusProvider(
    private val statusExtendedUseCase: StatusExtendedUseCase
) : PaymentProvidersInjector() {

    override suspend fun fetchProviders(): Map<String, Any?> {
        val syncStatus = statusExtendedUseCase.shared.getValueOrNull()?.orNull()

        return mutableMapOf<String, Any?>().apply {
            put("type", "account")

            syncStatus?.let { extendedStatus ->
                val syncStatus = extendedStatus.status
                val warningStatus = extendedStatus.warning

                put("username", syncStatus.credentials.username)
                // A missing warning status yields an empty set here rather than null.
                put("logInHistory", warningStatus?.allOkUsernames ?: emptySet<String>())
                put(
                    "subscription",
                    syncStatus.subscription?.let { metaData ->
                        mutableMapOf<String, Any?>().apply {
                            put("name", metaData.name)
                            // The raw expireDate is widened to Long and passed to
                            // QueryTimestamp.fromMillis; a null expireDate stays null.
                            put("expireDate", metaData.expireDate?.let { QueryTimestamp.fromMillis(it.toLong()) })
                            put("accessibleCategories", metaData.accessibleCategories)
                            put("deviceEntitled", metaData.deviceEntitled)
                        }
                    }
                )

                // lastOrNull gives the final log entry, or null for an empty list, which makes
                // subscriptionTransfer null.
                val diagnosticLog = warningStatus?.diagnosticModel?.logs?.lastOrNull()

                val map2 = diagnosticLog?.let {
                    mutableMapOf<String, Any?>().apply {
                        put("transferDate", diagnosticLog.createdAt)
                        put("transferProductId", diagnosticLog.receipt.internalProductId)
                        put("transferPurchaseId", diagnosticLog.receipt.dataId)
                    }
                }
                put("subscriptionTransfer", map2)
                put("lastPullDate", syncStatus.queryDate)
            }
        }
    }
}
