/*
 * Type token for ContentPreloader; the subclass lets Kodein read its generic argument.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di10

import data.asset_delivery_play.worker.ContentPreloader

class ContentPreloaderTypeToken3 : org.kodein.type.TypeReference<ContentPreloader>()
