/*
 * ScreenViewModelFactory resolves its untagged VariableScope binding through this token's
 * superType.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di.viewmodel

import app.variable.VariableScope
import org.kodein.type.TypeReference

public class VariableScopeResultTypeToken : TypeReference<VariableScope>()
