/*
 * Kodein type token capturing FreeByCountryAccessManager as its generic argument for lookup at
 * runtime.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di6

import freeaccess.FreeByCountryAccessManager
import org.kodein.type.TypeReference

class StateToken : TypeReference<FreeByCountryAccessManager>()
