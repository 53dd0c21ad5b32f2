/*
 * Runtime type token for FeaturedContentPreloader, captured through the TypeReference superclass.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di10

import data.asset_delivery_play.worker.FeaturedContentPreloader

class AssetDiTypeToken08 : org.kodein.type.TypeReference<FeaturedContentPreloader>()
