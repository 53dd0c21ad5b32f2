@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di.viewmodel

import androidx.lifecycle.ViewModel
import org.kodein.type.TypeReference

/**
 * Subclassing TypeReference keeps the ViewModel type argument readable at runtime despite erasure.
 */
class ViewModelStoreTypeTokenHolder : TypeReference<ViewModel>()
