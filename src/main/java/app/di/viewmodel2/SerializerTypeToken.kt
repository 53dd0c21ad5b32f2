package app.di.viewmodel2

import serialization.Serializer
import org.kodein.type.TypeReference

/**
 * Subclassing keeps Serializer as a generic argument, readable at runtime through superType.
 */
class SerializerTypeToken : TypeReference<Serializer>()
