/*
 * Holds SharedStyleFlowProvider as a reified Kodein type through its TypeReference superclass.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import app.sollerix.SharedStyleFlowProvider
import org.kodein.type.TypeReference

internal class TypeToken11 : TypeReference<SharedStyleFlowProvider>()
