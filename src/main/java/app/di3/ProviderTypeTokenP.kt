/*
 * Subclassing TypeReference records PowerManager from app.powermanager as a Kodein token.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import app.powermanager.PowerManager
import org.kodein.type.TypeReference

class ProviderTypeTokenP : TypeReference<PowerManager>()
