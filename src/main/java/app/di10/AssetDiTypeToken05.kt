@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di10

import data.asset_delivery_play.TordaRixMutexImpl
import org.kodein.type.TypeReference

/**
 * Lets Kodein bind the concrete TordaRixMutexImpl by its own type.
 */
class AssetDiTypeToken05 : TypeReference<TordaRixMutexImpl>()
