@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di10

import data.asset_delivery_play.TordaRixMutex
import org.kodein.type.TypeReference

/**
 * Type token for the TordaRixMutex type used in Kodein lookups.
 */
class AssetDiTypeToken16 : TypeReference<TordaRixMutex>()
