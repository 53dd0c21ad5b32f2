/*
 * TypeReference subclass whose superType reports the media3 Cache type at runtime.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di.viewmodel

import androidx.media3.datasource.cache.Cache
import org.kodein.type.TypeReference

public class CacheTypeToken : TypeReference<Cache>()
