package app.di10

import app.tordarix.TordaRixDataSource
import org.kodein.type.TypeReference

/**
 * Captures nested TordaRixDataSource.Factory as a runtime type for Kodein.
 */
class AssetDiTypeToken02 : TypeReference<TordaRixDataSource.Factory>()
