@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di2

import androidx.lifecycle.b0_2
import org.kodein.type.TypeReference

/**
 * Another b0_2 token; the subclass keeps the type argument readable.
 */
class LifecycleStoreTypeToken : TypeReference<b0_2>()
