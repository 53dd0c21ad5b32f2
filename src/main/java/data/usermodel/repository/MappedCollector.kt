package data.usermodel.repository

import domain.repository.IapSubscription
import domain.repository.IapSubscriptionV2
import kotlinx.coroutines.flow.FlowCollector

/**
 * Converts each IapRootEntity coming from upstream into a list of domain IapSubscription values
 * and passes that list on to the wrapped collector. Keys, history entries and the optional product
 * price and currency are copied field by field. A null entity or a null subs list becomes an empty
 * list, so each upstream value still produces exactly one emission downstream.
 */
internal class MappedCollector<T>(private val collector: FlowCollector<List<IapSubscription>>) : FlowCollector<T>
{
  override suspend fun emit(value: T)
  {
    (value as IapRootEntity?)
      ?.subs
      .orEmpty()
      .map { sub ->
        IapSubscription(
          key = sub.key.run { IapSubscriptionV2.Key(gatewayKey, internalProductId, storeProductId) },
          tracked = sub.tracked,
          seenAt = sub.seenAt,
          trialEndsAt = sub.trialEndsAt,
          history = sub.history.map { history ->
            IapSubscriptionV2.History(
              timestamp = history.timestamp,
              receipt = history.receipt,
              willRenew = history.willRenew,
              product = history.product?.run { IapSubscriptionV2.Product(price = price, currency = currency) }
            )
          }
        )
      }.let { subs -> collector.emit(subs) }
  }
}
