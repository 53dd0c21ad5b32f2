/*
 * Records the concrete PowerManagerImpl class as a Kodein runtime type.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import app.powermanager.PowerManagerImpl
import org.kodein.type.TypeReference

internal class TypeToken52 : TypeReference<PowerManagerImpl>()
