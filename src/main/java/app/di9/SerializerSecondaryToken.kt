package app.di9

import org.kodein.type.TypeReference
import serialization.Serializer

/**
 * Captures Serializer again, identical in type to SerializerTypeToken for lookups.
 */
class SerializerSecondaryToken : TypeReference<Serializer>()
