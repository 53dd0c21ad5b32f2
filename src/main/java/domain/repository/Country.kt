/*
 * Pairs a country's display name with its code for purchase calls.
 */
package domain.repository

data class Country(
    val displayName: String,
    val code: String
)
