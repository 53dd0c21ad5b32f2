/*
 * Keeps the nested WebVariableApiServer.Factory type readable at runtime through TypeReference's
 * superType.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import org.kodein.type.TypeReference
import web.variables.WebVariableApiServer

class TypeTokenBgAlias : TypeReference<WebVariableApiServer.Factory>()
