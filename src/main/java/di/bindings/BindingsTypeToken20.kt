package di.bindings

import app.account.ServiceName

/**
 * Subclass preserves ServiceName at runtime for Kodein type-based lookups.
 */
class BindingsTypeToken20 : org.kodein.type.TypeReference<ServiceName>()
