/*
 * Another runtime type key for ContentPreloader, kept by subclassing Kodein's TypeReference class.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di10

import data.asset_delivery_play.worker.ContentPreloader
import org.kodein.type.TypeReference

class ContentPreloaderTypeToken2 : TypeReference<ContentPreloader>()
