package app.di3

import org.kodein.type.TypeReference
import galtevio.ResourcesFlow

/**
 * Subclassing keeps ResourcesFlow readable at runtime for Kodein type lookups.
 */
internal class TypeToken16 : TypeReference<ResourcesFlow>()
