/*
 * TypeReference subclass keeping VariableScope visible at runtime through superType.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di.viewmodel

import app.variable.VariableScope
import org.kodein.type.TypeReference

public class VariableScopeTypeToken : TypeReference<VariableScope>()
