/*
 * Runtime type token for AccessManager, captured through the TypeReference superclass.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package di.bindings

import app.access.AccessManager

class BindingsTypeToken24 : org.kodein.type.TypeReference<AccessManager>()
