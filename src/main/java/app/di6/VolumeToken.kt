@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di6

import org.kodein.type.TypeReference
import galtevio.ResourcesFlow

/**
 * Subclass of TypeReference captures ResourcesFlow as a runtime type.
 */
class VolumeToken : TypeReference<ResourcesFlow>()
