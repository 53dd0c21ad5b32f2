/*
 * Pairs an account status with two optional warnings, each holding the last query times, the
 * usernames that succeeded and diagnostic data.
 */
package app.account

import datetime.QueryTimestamp

data class StatusExtended(
  val status: Status,
  val warning: Warning?,
  val diagnostics: Warning?
) {
  data class Warning(
    val lastTimestamp: QueryTimestamp?,
    val lastOkTimestamp: QueryTimestamp?,
    val allOkUsernames: Set<String>,
    val diagnosticData: String?,
    val diagnosticModel: SyncStatus?,
  )
}
