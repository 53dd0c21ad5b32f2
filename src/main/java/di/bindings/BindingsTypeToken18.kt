/*
 * Kodein type token for ServiceName; the subclass preserves its type argument.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package di.bindings

import app.account.ServiceName

class BindingsTypeToken18 : org.kodein.type.TypeReference<ServiceName>()
