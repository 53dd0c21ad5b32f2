package app.di.viewmodel2

import app.sync.Resolver
import org.kodein.type.TypeReference

/**
 * Subclassing keeps Resolver as a generic argument, readable at runtime through superType.
 */
class ResolverTypeToken2 : TypeReference<Resolver>()
