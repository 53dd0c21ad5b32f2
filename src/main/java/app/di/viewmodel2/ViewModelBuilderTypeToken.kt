/*
 * Captures SavedStateMap as a runtime type token; ProviderBinding3 uses it to look up saved state.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di.viewmodel2

import app.state.SavedStateMap
import org.kodein.type.TypeReference

class ViewModelBuilderTypeToken : TypeReference<SavedStateMap>()
