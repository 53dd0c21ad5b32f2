/*
 * Captures Any as a Kodein TypeReference, usable as a binding type token.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di8

import org.kodein.type.TypeReference

class AnyTypeToken : TypeReference<Any>()
