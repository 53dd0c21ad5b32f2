@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di.viewmodel

import androidx.lifecycle.b0_2
import org.kodein.type.TypeReference

/**
 * Subclassing TypeReference keeps the b0_2 type argument readable at runtime despite erasure.
 */
class ViewModelStoreTypeTokenHolder : TypeReference<b0_2>()
