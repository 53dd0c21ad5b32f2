package domain.usecase

import kotlinx.coroutines.flow.update

internal class UpdatePurchasesCoroutine(
    private val tracker: IapAutoTrackerPurchaseUseCase,
    private val metadata: IapAutoTrackerPurchaseUseCase.PurchaseMetadata
)
  : suspend () -> Unit {
  /**
   * A null state counts as empty. On a duplicate key the new entry wins, and the incoming
   * timestamp always replaces the stored one.
   */
  override suspend fun invoke() {
    // Merge the new purchases over the recorded ones, retrying on concurrent changes
    tracker.metaState.update { current ->
        IapAutoTrackerPurchaseUseCase.PurchaseMetadata(
            (current?.purchases ?: emptyMap())
                .toMutableMap()
                .apply { putAll(metadata.purchases) },
            metadata.timestamp
        )
    }
  }
}
