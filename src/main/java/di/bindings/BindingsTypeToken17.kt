/*
 * Runtime Kodein type key for ClientName, kept by subclassing TypeReference.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package di.bindings

import app.account.ClientName

class BindingsTypeToken17 : org.kodein.type.TypeReference<ClientName>()
