/*
 * Kodein type key for the concrete AssetManagerImpl, with its generic argument kept by
 * subclassing.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di10

import data.asset_delivery_play.AssetManagerImpl
import org.kodein.type.TypeReference

class AssetManagerImplTypeToken : TypeReference<AssetManagerImpl>()
