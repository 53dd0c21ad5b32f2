/*
 * Captures SharedStyleFlowProvider as a Kodein TypeReference so bindings for it can be keyed by
 * type.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di8

import app.sollerix.SharedStyleFlowProvider
import org.kodein.type.TypeReference

class SharedStyleFlowProviderTypeToken : TypeReference<SharedStyleFlowProvider>()
