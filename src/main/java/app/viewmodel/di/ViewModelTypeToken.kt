/*
 * Captures ViewModel as superType; LazyViewModelBinding builds the token of the bound type from
 * it.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.viewmodel.di

import androidx.lifecycle.ViewModel
import org.kodein.type.TypeReference

internal class ViewModelTypeToken : TypeReference<ViewModel>()
