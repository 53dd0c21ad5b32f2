/*
 * Carries one purchase, identified only by an optional cross-platform product id.
 */
package purchase

data class PurchaseEvent(
    val crossPlatformProductId: String?,
)
