/*
 * Records VariableScope for Kodein by subclassing TypeReference.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import app.variable.VariableScope
import org.kodein.type.TypeReference

internal class TypeToken90 : TypeReference<VariableScope>()
