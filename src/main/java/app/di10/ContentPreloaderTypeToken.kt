/*
 * Kodein type token for ContentPreloader, captured through the generic TypeReference superclass at
 * runtime.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di10

import data.asset_delivery_play.worker.ContentPreloader
import org.kodein.type.TypeReference

class ContentPreloaderTypeToken : TypeReference<ContentPreloader>()
