package app.viewmodel.di

import garnelin.GarneLinListViewModel
import org.kodein.type.TypeReference

/**
 * Captures GarneLinListViewModel as the superType for building a type token.
 */
internal class ViewModelStateTypeToken : TypeReference<GarneLinListViewModel>()
