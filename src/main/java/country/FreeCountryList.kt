/*
 * Immutable holder for a set of country strings, compared by value.
 */
package country

data class FreeCountryList(val countries: Set<String>)
