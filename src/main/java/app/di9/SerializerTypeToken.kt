/*
 * Subclassing TypeReference fixes Serializer so its superType is readable at runtime.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di9

import org.kodein.type.TypeReference
import serialization.Serializer

class SerializerTypeToken : TypeReference<Serializer>()
