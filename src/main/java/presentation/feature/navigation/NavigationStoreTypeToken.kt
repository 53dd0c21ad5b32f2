/*
 * Captures the SavedStateMap type so a Kodein type token can be built from superType.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package presentation.feature.navigation

import org.kodein.type.TypeReference
import app.state.SavedStateMap

class NavigationStoreTypeToken : TypeReference<SavedStateMap>()
