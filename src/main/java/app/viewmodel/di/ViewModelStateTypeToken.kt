@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.viewmodel.di

import garnelin.GarneLinListViewModel
import org.kodein.type.TypeReference

/**
 * Captures GarneLinListViewModel as the superType for building a type token.
 */
internal class ViewModelStateTypeToken : TypeReference<GarneLinListViewModel>()
