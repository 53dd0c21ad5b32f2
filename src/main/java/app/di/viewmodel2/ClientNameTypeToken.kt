/*
 * Subclassing TypeReference keeps ClientName as a generic argument, readable at runtime through
 * superType.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di.viewmodel2

import app.account.ClientName
import org.kodein.type.TypeReference

class ClientNameTypeToken : TypeReference<ClientName>()
