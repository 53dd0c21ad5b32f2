/*
 * Holds LinksItemFactories as the generic superType that TypeReference keeps for type tokens.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.viewmodel.di

import app.garnelin.LinksItemFactories
import org.kodein.type.TypeReference

internal class StateResultTypeToken : TypeReference<LinksItemFactories>()
