/*
 * Kodein type token that keeps VariableScope available as a type at runtime.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import app.variable.VariableScope
import org.kodein.type.TypeReference

class ProviderTypeTokenK8 : TypeReference<VariableScope>()
