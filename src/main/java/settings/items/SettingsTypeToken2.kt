/*
 * Captures the full generic type OptOutDataFlow as a Kodein type reference.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package settings.items

import app.analytics.OptOutDataFlow
import org.kodein.type.TypeReference

class SettingsTypeToken2 : TypeReference<OptOutDataFlow>()
