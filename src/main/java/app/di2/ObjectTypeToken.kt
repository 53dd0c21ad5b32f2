/*
 * Another Any token; the subclass keeps the type argument readable.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di2

import org.kodein.type.TypeReference

class ObjectTypeToken : TypeReference<Any>()
