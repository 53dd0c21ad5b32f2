package app.viewmodel.di

import app.sollerix.SharedStyleFlowProvider
import org.kodein.type.TypeReference

/**
 * Captures SharedStyleFlowProvider as superType, surviving generic erasure.
 */
internal class ReducerTypeToken : TypeReference<SharedStyleFlowProvider>()
