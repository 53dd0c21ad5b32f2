@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di2

import androidx.lifecycle.b0_2
import org.kodein.type.TypeReference

/**
 * Resolves to b0_2, the same captured type as ViewModelStoreTypeToken.
 */
class ViewModelTypeToken : TypeReference<b0_2>()
