/*
 * Captures String as a Kodein type through the TypeReference superclass.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import org.kodein.type.TypeReference

internal class TypeToken22 : TypeReference<String>()
