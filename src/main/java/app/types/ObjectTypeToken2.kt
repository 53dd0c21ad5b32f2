/*
 * A concrete TypeReference of Any. File-level suppressions let it extend that class despite
 * visibility checks.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.types

import org.kodein.type.TypeReference

class ObjectTypeToken2: TypeReference<Any>()
