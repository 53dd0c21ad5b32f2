/*
 * Passes its filter, transformer and logger unchanged to BaseCleaner, typed over String keys and
 * Playlist.
 */
package app.cache.evictor

import app.model.Playlist
import domain.util.cleaner.BaseCleaner

class CacheEntryConverter(filter: Function1<in String, Boolean>, transformer: Function1<in String, Unit>, logger: Function1<in String, Unit>) : BaseCleaner<String, Playlist>(filter, transformer, logger)
