/*
 * Another Kodein type key for AccessManager via a TypeReference subclass.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package di.bindings

import app.access.AccessManager

class BindingsTypeToken25 : org.kodein.type.TypeReference<AccessManager>()
