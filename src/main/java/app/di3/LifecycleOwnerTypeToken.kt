@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import androidx.lifecycle.b0_2
import org.kodein.type.TypeReference

/**
 * As a subclass, it keeps b0_2 as a type argument the container can read at runtime.
 */
class LifecycleOwnerTypeToken : TypeReference<b0_2>()
