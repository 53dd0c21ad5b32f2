@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import androidx.lifecycle.ViewModel
import org.kodein.type.TypeReference

/**
 * Subclassing records ViewModel as the generic superclass argument, readable by reflection.
 */
class ViewModelOwnerTypeToken : TypeReference<ViewModel>() {
}
