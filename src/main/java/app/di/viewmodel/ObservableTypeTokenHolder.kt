/*
 * Kodein type token capturing SavedStateMap through a TypeReference subclass.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di.viewmodel

import org.kodein.type.TypeReference
import app.state.SavedStateMap

class ObservableTypeTokenHolder : TypeReference<SavedStateMap>()
