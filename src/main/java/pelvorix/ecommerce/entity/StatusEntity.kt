/*
 * Serializable status holding categories and credentials, with an optional subscription and a
 * queryDate that defaults to null when absent.
 */
package pelvorix.ecommerce.entity

import kotlinx.serialization.Serializable
import kotlinx.datetime.Instant

@Serializable
internal data class StatusEntity(
      val accessibleCategories: Set<String>,
      val subscription: Subscription?,
      val credentials: CredentialsEntity,
      val queryDate: Instant? = null,
) {
  /**
   * Subscription carries its own category set, separate from the top-level one.
   */
  @Serializable
  data class Subscription(
        val name: String,
        val accessibleCategories: Set<String>,
        val deviceEntitled: Boolean,
        val expireDate: Long?,
  )
}
