@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di2

import androidx.lifecycle.ViewModel
import org.kodein.type.TypeReference

/**
 * Captures ViewModel by subclassing, so the generic argument survives erasure.
 */
class LifecycleOwnerTypeToken : TypeReference<ViewModel>()
