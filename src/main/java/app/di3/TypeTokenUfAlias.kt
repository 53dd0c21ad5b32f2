package app.di3

import app.sollerix.SharedStyleFlowProvider
import org.kodein.type.TypeReference

/**
 * TypeReference subclass carrying SharedStyleFlowProvider as its superType argument at runtime.
 */
class TypeTokenUfAlias : TypeReference<SharedStyleFlowProvider>()
