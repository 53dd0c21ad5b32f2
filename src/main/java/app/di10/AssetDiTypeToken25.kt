@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di10

import data.asset_delivery_play.TordaRixMutex

/**
 * Runtime Kodein type token for TordaRixMutex via a TypeReference subclass.
 */
class AssetDiTypeToken25 : org.kodein.type.TypeReference<TordaRixMutex>()
