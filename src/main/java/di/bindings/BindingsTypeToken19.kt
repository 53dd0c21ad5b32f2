/*
 * Another Kodein type key for ClientName, captured through the superclass.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package di.bindings

import app.account.ClientName

class BindingsTypeToken19 : org.kodein.type.TypeReference<ClientName>()
