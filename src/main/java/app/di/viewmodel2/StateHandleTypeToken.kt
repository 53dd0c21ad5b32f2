package app.di.viewmodel2

import app.account.ServiceName
import org.kodein.type.TypeReference

/**
 * Same captured type as StateTypeToken and HandleTypeToken: ServiceName.
 */
class StateHandleTypeToken : TypeReference<ServiceName>()
