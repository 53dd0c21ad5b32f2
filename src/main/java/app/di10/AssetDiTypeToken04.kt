/*
 * Kodein type token for AssetPackSourceImpl; the subclass keeps its generic argument.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di10

import data.asset_delivery_play.AssetPackSourceImpl
import org.kodein.type.TypeReference

class AssetDiTypeToken04 : TypeReference<AssetPackSourceImpl>()
