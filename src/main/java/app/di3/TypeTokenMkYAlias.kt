/*
 * Subclassing TypeReference keeps VariableScope readable through superType after generic erasure.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import app.variable.VariableScope
import org.kodein.type.TypeReference

class TypeTokenMkYAlias : TypeReference<VariableScope>()
