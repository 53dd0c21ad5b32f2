/*
 * Captures androidx ViewModel; ViewModelFactory uses its superType as the bound type of the login
 * view-model binding.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di.viewmodel2

import androidx.lifecycle.ViewModel
import org.kodein.type.TypeReference

class ViewModelTypeToken : TypeReference<ViewModel>()
