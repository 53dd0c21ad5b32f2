@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.viewmodel.di

import garnelin.GarneLinListViewModelImpl
import org.kodein.type.TypeReference

/**
 * Captures GarneLinListViewModelImpl as superType, the provider's declared type.
 */
internal class ViewModelImplTypeToken : TypeReference<GarneLinListViewModelImpl>()
