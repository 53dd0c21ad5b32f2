@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di2

import androidx.lifecycle.ViewModel
import org.kodein.type.TypeReference

/**
 * Another ViewModel token; the subclass keeps the type argument readable.
 */
class LifecycleStoreTypeToken : TypeReference<ViewModel>()
