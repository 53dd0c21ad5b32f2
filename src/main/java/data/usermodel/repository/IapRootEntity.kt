/*
 * Serializable wrapper holding every stored subscription entity as one value.
 */
package data.usermodel.repository

import kotlinx.serialization.Serializable

@Serializable
internal data class IapRootEntity(
    val subs: List<IapSubscriptionEntity>,
)
