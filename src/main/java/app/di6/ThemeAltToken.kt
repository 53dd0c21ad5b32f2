/*
 * Kodein type token whose captured generic argument is VariableScope, kept at runtime.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di6

import app.variable.VariableScope
import org.kodein.type.TypeReference

class ThemeAltToken : TypeReference<VariableScope>()
