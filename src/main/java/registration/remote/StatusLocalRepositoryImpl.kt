package registration.remote

import app.account.Status2
import app.keyvalue.KeyValueStore
import app.keyvalue.objectPreferenceEntry
import app.sync.FlowSource
import kotlinx.coroutines.flow.Flow
import serialization.Serializer
import pelvorix.ecommerce.entity.CredentialsEntity
import pelvorix.ecommerce.entity.StatusEntity

internal class StatusLocalRepositoryImpl(
  private val serializer: Serializer<StatusEntity>,
  store: KeyValueStore
) : FlowSource {
  /**
   * Stored under key "STATUS" with default null, converted through serializer both ways.
   */
  private val store = store.objectPreferenceEntry(
    "STATUS",
    null,
    { serializer.serialize(it) },
    { serializer.deserialize(it) },
  )

  /**
   * A null status is stored as null. The field copy mirrors StatusLocalSource and must change with
   * it.
   */
  override fun collect(status2: Status2?): suspend () -> Boolean =
    store.setAndCommit(
      status2?.let {
        StatusEntity(
          accessibleCategories = it.accessibleCategories,
          subscription = it.subscription?.let { subscription ->
            StatusEntity.Subscription(
              name = subscription.name,
              accessibleCategories = subscription.accessibleCategories,
              deviceEntitled = subscription.deviceEntitled,
              expiryDate = subscription.expiryDate
            )
          },
          credentials = it.credentials.let { credentials ->
            CredentialsEntity(
              username = credentials.username,
              password = credentials.password
            )
          },
          queryDate = it.queryDate
        )
      }
    )

  /**
   * Each call wraps the same entry, so readers see what collect stores.
   */
  override fun get(): Flow<Status2?> = StatusLocalSource(store)
}
