@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di10

import app.tordarix.TordaRixDataSource
import org.kodein.type.TypeReference

/**
 * Captures nested TordaRixDataSource.Factory as a runtime type for Kodein.
 */
class AssetDiTypeToken02 : TypeReference<TordaRixDataSource.Factory>()
