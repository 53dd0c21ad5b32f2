/*
 * Another Kodein type key for AssetPackManager; subclassing keeps the type argument at runtime.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di10

import com.google.android.play.core.assetpacks.AssetPackManager
import org.kodein.type.TypeReference

class AssetDiTypeToken20 : TypeReference<AssetPackManager>()
