package app.di6

import org.kodein.type.TypeReference
import galtevio.ResourcesFlow

/**
 * Subclass of TypeReference captures ResourcesFlow as a runtime type.
 */
class VolumeToken : TypeReference<ResourcesFlow>()
