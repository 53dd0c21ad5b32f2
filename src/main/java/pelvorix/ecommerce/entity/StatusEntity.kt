package pelvorix.ecommerce.entity

import kotlinx.serialization.Serializable
import datetime.f_2

/**
 * queryDate has a default, so payloads without it still decode, leaving it null.
 */
@Serializable
internal data class StatusEntity(
      val accessibleCategories: Set<String>,
      val subscription: Subscription?,
      val credentials: CredentialsEntity,
      val queryDate: f_2? = null,
) {
  @Serializable
  data class Subscription(
        val name: String,
        val accessibleCategories: Set<String>,
        val deviceEntitled: Boolean,
        val expireDate: Long?,
  )
}
