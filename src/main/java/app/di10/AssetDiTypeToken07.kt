/*
 * Type key letting Kodein resolve FeatureFlagStarter; subclassing preserves the type argument at
 * runtime.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di10

import data.asset_delivery_play.worker.FeatureFlagStarter
import org.kodein.type.TypeReference

class AssetDiTypeToken07 : TypeReference<FeatureFlagStarter>()
