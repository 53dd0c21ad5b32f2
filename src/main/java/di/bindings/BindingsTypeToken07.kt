/*
 * Captures ContextWrapper as a runtime type through the TypeReference superclass.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package di.bindings

import wrapper.ContextWrapper

class BindingsTypeToken07 : org.kodein.type.TypeReference<ContextWrapper>()
