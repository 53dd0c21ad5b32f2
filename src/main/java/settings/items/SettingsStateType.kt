/*
 * Captures OptOutFlowMapper as a Kodein TypeReference for type-keyed lookups.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package settings.items

import app.analytics.OptOutFlowMapper
import org.kodein.type.TypeReference

internal class SettingsStateType : TypeReference<OptOutFlowMapper>()
