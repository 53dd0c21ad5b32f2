package di.bindings

import app.account.ServiceName

/**
 * Captures ServiceName so Kodein can look bindings up by type.
 */
class BindingsTypeToken18 : org.kodein.type.TypeReference<ServiceName>()
