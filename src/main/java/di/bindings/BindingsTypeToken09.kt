/*
 * Another runtime type key for AccessManager, captured through the generic superclass.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package di.bindings

import app.access.AccessManager

class BindingsTypeToken09 : org.kodein.type.TypeReference<AccessManager>()
