/*
 * Serializable registration reply whose error stays null unless the payload supplies one.
 */
package pelvorix.ecommerce.entity

import kotlinx.serialization.Serializable

@Serializable
internal data class RegistrationResponseEntity(val error: ErrorEntity? = null)
