package app.viewmodel.di

import garnelin.GarneLinListViewModel
import org.kodein.type.TypeReference

/**
 * Subclassing TypeReference keeps GarneLinListViewModel as the generic superType.
 */
internal class StateHolderTypeToken : TypeReference<GarneLinListViewModel>()
