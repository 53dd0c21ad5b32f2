/*
 * Kodein type token for the AssetPackSource type, captured by subclassing TypeReference.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di10

import data.asset_delivery_play.AssetPackSource
import org.kodein.type.TypeReference

class AssetDiTypeToken11 : TypeReference<AssetPackSource>()
