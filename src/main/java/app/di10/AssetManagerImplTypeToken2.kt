/*
 * Second type token for AssetManagerImpl; the TypeReference subclass preserves the type argument
 * at runtime.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di10

import data.asset_delivery_play.AssetManagerImpl
import org.kodein.type.TypeReference

class AssetManagerImplTypeToken2 : TypeReference<AssetManagerImpl>()
