/*
 * Captures the generic type SerializerHolder as a Kodein type reference for dependency-injection
 * lookups.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di7

import analytics.timeline.SerializerHolder
import org.kodein.type.TypeReference

public class ServiceTypeToken : TypeReference<SerializerHolder>()
