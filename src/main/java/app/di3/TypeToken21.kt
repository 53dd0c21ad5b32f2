/*
 * Kodein type token that records VariableScope through its generic superclass.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import app.variable.VariableScope
import org.kodein.type.TypeReference

internal class TypeToken21 : TypeReference<VariableScope>()
