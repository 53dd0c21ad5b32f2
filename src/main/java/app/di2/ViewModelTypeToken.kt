@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di2

import androidx.lifecycle.ViewModel
import org.kodein.type.TypeReference

/**
 * Resolves to ViewModel, the same captured type as ViewModelStoreTypeToken.
 */
class ViewModelTypeToken : TypeReference<ViewModel>()
