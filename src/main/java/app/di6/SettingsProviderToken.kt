/*
 * Subclasses TypeReference so Kodein can read FactoryHolder as its captured type argument.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di6

import app.purchase.stub.FactoryHolder
import org.kodein.type.TypeReference

class SettingsProviderToken : TypeReference<FactoryHolder>()
