/*
 * Persists the account status as a serialized StatusEntity in a key-value store and reads it back
 * as a flow of Status2, with a null status standing for none stored.
 */
package registration.remote

import app.account.Status2
import app.keyvalue.KeyValueStore
import app.keyvalue.createStore
import app.sync.FlowSource
import kotlinx.coroutines.flow.Flow
import kotlinx.datetime.Instant
import serialization.DecodeOptions
import serialization.Serializer
import pelvorix.ecommerce.entity.CredentialsEntity
import pelvorix.ecommerce.entity.StatusEntity

internal class StatusLocalRepositoryImpl(
  private val serializer: Serializer,
  store: KeyValueStore
) : FlowSource {
  /**
   * Stored under key "STATUS" with default null, converted through serializer both ways (a null
   * status is the JSON null, which decodes to no status).
   */
  private val store = store.createStore<StatusEntity?>(
    "STATUS",
    null,
    { it?.let { entity -> serializer.encode(entity, StatusEntity::class).getOrThrow() } ?: "null" },
    { serializer.load(it, StatusEntity::class, DecodeOptions()).getOrNull() },
  )

  /**
   * Converts the domain status field by field into the stored entity, with a null status stored as
   * null, and returns the action store.setAndCommit produces for that value.
   */
  override fun collect(status2: Status2?): suspend () -> Boolean =
    store.setAndCommit(
      status2?.let {
        // The query date is carried as epoch milliseconds, so it is rebuilt as an Instant with
        // millisecond precision; StatusLocalSource converts it back the same way.
        StatusEntity(
          accessibleCategories = it.accessibleCategories,
          subscription = it.subscription?.let { subscription ->
            StatusEntity.Subscription(
              name = subscription.name,
              accessibleCategories = subscription.accessibleCategories,
              deviceEntitled = subscription.deviceEntitled,
              expireDate = subscription.expireDate
            )
          },
          credentials = it.credentials.let { credentials ->
            CredentialsEntity(
              username = credentials.username,
              password = credentials.password
            )
          },
          queryDate = it.queryDate?.let { date -> Instant.fromEpochMilliseconds(date.toEpochMillis()) }
        )
      }
    )

  override fun get(): Flow<Status2?> = StatusLocalSource(store)
}
