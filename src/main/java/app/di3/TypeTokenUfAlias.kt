/*
 * Subclassing TypeReference keeps SharedStyleFlowProvider readable through superType for DI
 * lookups.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import app.sollerix.SharedStyleFlowProvider
import org.kodein.type.TypeReference

class TypeTokenUfAlias : TypeReference<SharedStyleFlowProvider>()
