/*
 * Kodein TypeReference subclass that captures SetCustomAppFeedLinkFromUrlUseCase as a runtime type
 * token.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import app.settings.SetCustomAppFeedLinkFromUrlUseCase
import org.kodein.type.TypeReference

class ControllerTypeTokenJ7 : TypeReference<SetCustomAppFeedLinkFromUrlUseCase>()
