/*
 * A second ViewModel token; ViewModelBindingWithKey uses its superType as the bound type of its
 * binding.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di.viewmodel2

import androidx.lifecycle.ViewModel
import org.kodein.type.TypeReference

class ViewModelTypeToken2 : TypeReference<ViewModel>()
