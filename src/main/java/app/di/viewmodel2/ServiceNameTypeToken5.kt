/*
 * A fifth token for ServiceName, with the type kept as a generic argument readable through
 * superType.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di.viewmodel2

import app.account.ServiceName
import org.kodein.type.TypeReference

class ServiceNameTypeToken5 : TypeReference<ServiceName>()
