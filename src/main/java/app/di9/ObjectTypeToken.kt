/*
 * Captures Any as a fixed supertype for building Kodein tokens.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di9

import org.kodein.type.TypeReference

class ObjectTypeToken : TypeReference<Any>()
