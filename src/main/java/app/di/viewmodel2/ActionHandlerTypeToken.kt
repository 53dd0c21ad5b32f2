@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di.viewmodel2

import app.evmeza.EvmeZaAccountPlugin
import org.kodein.type.TypeReference

/**
 * Captures nested EvmeZaAccountPlugin.Factory through this subclass's generic superclass.
 */
class ActionHandlerTypeToken : TypeReference<EvmeZaAccountPlugin.Factory>()
