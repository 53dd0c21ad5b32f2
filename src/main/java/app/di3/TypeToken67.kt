package app.di3

import org.kodein.type.TypeReference
import galtevio.ResourceSource

/**
 * Captures ResourceSource at runtime; it names the same type as TypeToken7.
 */
internal class TypeToken67 : TypeReference<ResourceSource>()
