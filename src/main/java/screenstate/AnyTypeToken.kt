/*
 * Captures the type Any as a Kodein type reference.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package screenstate

import org.kodein.type.TypeReference

class AnyTypeToken : TypeReference<Any>()
