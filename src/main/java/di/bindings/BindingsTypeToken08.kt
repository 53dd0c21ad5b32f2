/*
 * Kodein type token for app.access.AccessManager, kept by subclassing TypeReference.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package di.bindings

import app.access.AccessManager
import org.kodein.type.TypeReference

class BindingsTypeToken08 : TypeReference<AccessManager>()
