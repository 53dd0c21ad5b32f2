/*
 * Another runtime type token for ServiceName via TypeReference subclassing.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package di.bindings

import app.account.ServiceName

class BindingsTypeToken20 : org.kodein.type.TypeReference<ServiceName>()
