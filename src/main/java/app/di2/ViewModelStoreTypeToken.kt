@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di2

import androidx.lifecycle.ViewModel
import org.kodein.type.TypeReference

/**
 * Captures ViewModel at runtime; two other tokens here share that type.
 */
class ViewModelStoreTypeToken : TypeReference<ViewModel>()
