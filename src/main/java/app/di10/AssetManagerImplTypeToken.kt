package app.di10

import data.asset_delivery_play.AssetManagerImpl
import org.kodein.type.TypeReference

/**
 * Kodein type key for the concrete AssetManagerImpl, not an interface.
 */
class AssetManagerImplTypeToken : TypeReference<AssetManagerImpl>()
