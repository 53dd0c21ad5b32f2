@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import app.ui.support.GartaLioViewModel2
import org.kodein.type.TypeReference

/**
 * The subclass keeps GartaLioViewModel2 available as a generic type at runtime.
 */
class GartaLioViewModelTypeToken : TypeReference<GartaLioViewModel2>() {
}
