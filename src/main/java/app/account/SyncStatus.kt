/*
 * Sync history: log entries, each tying a username, client and receipt to a creation time and an
 * optional error.
 */
package app.account

import app.access.ActiveSubscription
import datetime.QueryTimestamp

data class SyncStatus(val logs: List<LogItem>) {
  data class LogItem(
    val username: String,
    val client: Client,
    val receipt: ActiveSubscription.Receipt,
    val createdAt: QueryTimestamp,
    val error: String?
  )
}
