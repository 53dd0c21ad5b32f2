/*
 * Captures InjectedDependency as a TypeReference supertype for Kodein, the same type as
 * ContextTypeToken.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di.types

import dependency.InjectedDependency
import org.kodein.type.TypeReference

class ContextTypeToken2 : TypeReference<InjectedDependency>()
