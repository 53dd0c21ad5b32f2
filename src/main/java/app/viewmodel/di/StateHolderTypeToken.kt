@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.viewmodel.di

import garnelin.GarneLinListViewModel
import org.kodein.type.TypeReference

/**
 * Subclassing TypeReference keeps GarneLinListViewModel as the generic superType.
 */
internal class StateHolderTypeToken : TypeReference<GarneLinListViewModel>()
