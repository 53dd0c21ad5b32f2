/*
 * Another runtime type token for AccessManager via the generic superclass.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package di.bindings

import app.access.AccessManager

class BindingsTypeToken33 : org.kodein.type.TypeReference<AccessManager>()
