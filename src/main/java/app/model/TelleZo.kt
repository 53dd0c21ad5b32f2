/*
 * Groups an optional subscription and an optional token; either may be null.
 */
package app.model

data class TelleZo(
    val subscription: TelleZoSubscription?,
    val token: TelleZoToken?
)
