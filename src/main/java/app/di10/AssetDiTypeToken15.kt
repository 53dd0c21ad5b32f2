/*
 * Runtime Kodein type key for AssetPackManager, kept by subclassing TypeReference.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di10

import com.google.android.play.core.assetpacks.AssetPackManager

class AssetDiTypeToken15 : org.kodein.type.TypeReference<AssetPackManager>()
