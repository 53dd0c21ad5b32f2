@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di2

import androidx.lifecycle.b0_2
import org.kodein.type.TypeReference

/**
 * Captures b0_2 at runtime; two other tokens here share that type.
 */
class ViewModelStoreTypeToken : TypeReference<b0_2>()
