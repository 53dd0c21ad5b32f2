/*
 * ViewModelBinding reads superType here as the produced type of its registered provider binding.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di.viewmodel

import org.kodein.type.TypeReference
import search.ui.SearchViewModelImpl

public class ScreenModelTypeToken : TypeReference<SearchViewModelImpl>()
