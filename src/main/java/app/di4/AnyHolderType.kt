/*
 * Captures Any as a Kodein type token, read through its superType.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di4

import org.kodein.type.TypeReference

class AnyHolderType : TypeReference<Any>() {
    }
