/*
 * Captures ViewModel as a runtime type token; LazyViewModelBinding3 declares its binding under
 * this type.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di.viewmodel2

import androidx.lifecycle.ViewModel
import org.kodein.type.TypeReference

class ViewModelClassTypeToken : TypeReference<ViewModel>()
