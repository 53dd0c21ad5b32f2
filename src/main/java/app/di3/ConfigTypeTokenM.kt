/*
 * Kodein type token that keeps AlbumViewModel available as a type at runtime.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import app.album.AlbumViewModel
import org.kodein.type.TypeReference

class ConfigTypeTokenM : TypeReference<AlbumViewModel>()
