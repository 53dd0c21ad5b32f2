/*
 * Adds an `accountSyncStatus` map to the template, built from the latest extended status held by
 * the use case. `type` is always set. The username, login history, last diagnostic log details and
 * last pull date are added only when a status is available.
 */
package presentation.account.status

import kotlinx.collections.immutable.PersistentMap
import resolver.api.TemplateResolver
import app.ecommerce.usecase.StatusExtendedUseCase

/**
 * Fills the `accountSyncStatus` template key with summary info for the current user's account.
 */
class AccountSyncStatusEnricher(
    private val statusExtendedUseCase: StatusExtendedUseCase
) : TemplateResolver {

    override suspend fun resolve(
        template: PersistentMap<String, Any?>
    ): PersistentMap<String, Any?> {
        val syncStatus = statusExtendedUseCase.shared.getValueOrNull()?.orNull()

        val map = mutableMapOf<String, Any?>()
        map["type"] = "account"
        syncStatus?.let { extendedStatus ->
            val syncStatus = extendedStatus.status
            val warningStatus = extendedStatus.warning

            map["username"] = syncStatus.credentials.username

            // These values stay null when there is no warning status, no diagnostic model or an
            // empty log list.
            map["logInHistory"] = warningStatus?.allOkUsernames

            val diagnosticLog = warningStatus?.diagnosticModel?.logs?.lastOrNull()
            map["transferDate"] = diagnosticLog?.createdAt
            map["transferProductId"] = diagnosticLog?.receipt?.storeProductId
            map["transferPurchaseId"] = diagnosticLog?.receipt?.dataId

            map["lastPullDate"] = syncStatus.queryDate
        }

        // put returns a new persistent map with the entry added or replaced; the incoming template
        // is not modified.
        return template.put("accountSyncStatus", map)
    }
}
