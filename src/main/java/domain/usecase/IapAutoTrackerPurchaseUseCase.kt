/*
 * Keeps purchase metadata in a state flow that starts as null. Invoking the use case with new
 * metadata returns a suspend action. When run, it merges those purchases over the stored ones by
 * key and takes the new timestamp.
 */
package domain.usecase

import kotlin.time.Duration
import datetime.QueryTimestamp
import java.time.Clock
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Tracks purchases
 */
class IapAutoTrackerPurchaseUseCase: (IapAutoTrackerPurchaseUseCase.PurchaseMetadata) -> (suspend () -> Unit) {
  internal val metaState = MutableStateFlow<PurchaseMetadata?>(null)
  val stateFlow = metaState.asStateFlow()

  override fun invoke(meta: PurchaseMetadata): suspend () -> Unit = UpdatePurchasesCoroutine(this, meta)

  /**
   * The recorded purchases and the time they were recorded at.
   */
  data class PurchaseMetadata(
      val purchases: Map<String, Metadata>,
      val timestamp: QueryTimestamp
  ) {

    // Each entry gets the current UTC instant unless a timestamp is passed.
    data class Metadata(
        val trial: Duration?,
        val timestamp: QueryTimestamp =
            QueryTimestamp(
                Clock
                    .systemUTC()
                    .instant()
            )
    )
  }
}
