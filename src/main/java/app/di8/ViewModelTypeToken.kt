@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di8

import androidx.lifecycle.ViewModel
import org.kodein.type.TypeReference

/**
 * Captures ViewModel as a runtime type token for Kodein bindings.
 */
class ViewModelTypeToken : TypeReference<ViewModel>()
