/*
 * Subclassing TypeReference keeps VariableScope as a generic argument, readable at runtime through
 * superType.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di.viewmodel2

import app.variable.VariableScope
import org.kodein.type.TypeReference

class VariableScopeTypeToken : TypeReference<VariableScope>()
