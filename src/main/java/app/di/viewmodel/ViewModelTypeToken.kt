/*
 * TypeReference subclass whose superType reports SearchViewModel to runtime type lookups.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di.viewmodel

import org.kodein.type.TypeReference
import search.ui.SearchViewModel

public class ViewModelTypeToken : TypeReference<SearchViewModel>()
