@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di.viewmodel2

import app.evmeza.EvmeZaAccountPlugin
import org.kodein.type.TypeReference

/**
 * Captures the nested EvmeZaAccountPlugin.Factory type, readable at runtime through
 * superType.
 */
class EvmeZaAccountPluginFactoryTypeToken
    : TypeReference<EvmeZaAccountPlugin.Factory>()
