package app.di10

import app.analytics.OptOutParamsFlow
import org.kodein.type.TypeReference

/**
 * Type token keeping OptOutParamsFlow readable by Kodein at runtime.
 */
class AssetDiTypeToken27 : TypeReference<OptOutParamsFlow>()
