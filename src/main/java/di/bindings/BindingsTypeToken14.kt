/*
 * Kodein type key for FreeCountryList; the subclass keeps its generic argument.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package di.bindings

import country.FreeCountryList

class BindingsTypeToken14 : org.kodein.type.TypeReference<FreeCountryList>()
