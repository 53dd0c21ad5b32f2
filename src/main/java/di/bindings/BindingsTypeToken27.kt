/*
 * Another runtime type key for FreeCountryList through TypeReference subclassing.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package di.bindings

import country.FreeCountryList

class BindingsTypeToken27 : org.kodein.type.TypeReference<FreeCountryList>()
