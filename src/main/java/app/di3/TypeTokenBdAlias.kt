/*
 * A TypeReference subclass whose superType yields WebVariableApiHub for DI type tokens.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import org.kodein.type.TypeReference
import web.variables.WebVariableApiHub

class TypeTokenBdAlias : TypeReference<WebVariableApiHub>()
