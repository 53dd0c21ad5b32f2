/*
 * Captures OptOutParamsFlow as a runtime type for Kodein lookups via subclassing.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di10

import app.analytics.OptOutParamsFlow
import org.kodein.type.TypeReference

class AssetDiTypeToken27 : TypeReference<OptOutParamsFlow>()
