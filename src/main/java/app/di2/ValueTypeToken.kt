/*
 * Subclasses Kodein's TypeReference with Any, so the type argument survives erasure.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di2

import org.kodein.type.TypeReference

class ValueTypeToken : TypeReference<Any>()
