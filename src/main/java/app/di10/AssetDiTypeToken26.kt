/*
 * Kodein type token for FeatureFlagStarter, held in the TypeReference superclass.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di10

import data.asset_delivery_play.worker.FeatureFlagStarter

class AssetDiTypeToken26 : org.kodein.type.TypeReference<FeatureFlagStarter>()
