/*
 * Adapts the upstream status flow into a flow of account snapshots. Collecting it collects the
 * upstream with a StatusMappingCollector, which converts each emitted value and forwards it to the
 * downstream collector. Values therefore pass through one at a time in upstream order, and the
 * mapping runs lazily on each collection.
 */
package app.evmeza

import app.account.Status
import arrow.core.Either
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class StatusMappingFlow(
  private val upstream: Flow<Either<Throwable, Status?>>,
  private val api: EvmeZaAccountApiImpl,
) : Flow<Either<Throwable, EvmeZaAccountStatusState?>> {
  override suspend fun collect(collector: FlowCollector<Either<Throwable, EvmeZaAccountStatusState?>>) {
    upstream.collect(StatusMappingCollector(collector, api))
  }

  // Maps successful status values to the account state; failures pass through unchanged.
  class StatusMappingCollector(
    private val downstream: FlowCollector<Either<Throwable, EvmeZaAccountStatusState?>>,
    private val api: EvmeZaAccountApiImpl,
  ) : FlowCollector<Either<Throwable, Status?>> {
    override suspend fun emit(value: Either<Throwable, Status?>) {
      downstream.emit(
        value
          .map { status ->
            status?.let {
              val subscription = status.subscription?.let { subscription ->
                EvmeZaAccountStatusState.Subscription(
                  name = subscription.name,
                  accessibleCategories = subscription.accessibleCategories,
                  deviceEntitled = subscription.deviceEntitled,
                  expireDate = subscription.expireDate,
                )
              }
              EvmeZaAccountStatusState(
                accessibleCategories = status.accessibleCategories,
                subscription = subscription,
                credentials = EvmeZaAccountStatusState.Credentials(status.credentials.username),
              )
            }
          },
      )
    }
  }
}
