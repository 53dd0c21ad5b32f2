/*
 * Kodein type key for AccessManager, held by subclassing TypeReference.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package di.bindings

import app.access.AccessManager

class BindingsTypeToken32 : org.kodein.type.TypeReference<AccessManager>()
