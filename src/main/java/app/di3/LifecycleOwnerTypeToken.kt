@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import androidx.lifecycle.ViewModel
import org.kodein.type.TypeReference

/**
 * As a subclass, it keeps ViewModel as a type argument the container can read at runtime.
 */
class LifecycleOwnerTypeToken : TypeReference<ViewModel>()
