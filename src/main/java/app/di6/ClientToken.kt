/*
 * Captures FreeCountryList in a TypeReference subclass so Kodein sees the full type.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di6

import country.FreeCountryList
import org.kodein.type.TypeReference

class ClientToken : TypeReference<FreeCountryList>()
