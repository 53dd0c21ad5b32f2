/*
 * Kodein type token for AssetPackManager; the anonymous-style subclass keeps its generic argument
 * readable.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di10

import com.google.android.play.core.assetpacks.AssetPackManager
import org.kodein.type.TypeReference

class AssetDiTypeToken23 : TypeReference<AssetPackManager>()
