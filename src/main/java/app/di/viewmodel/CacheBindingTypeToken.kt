package app.di.viewmodel

import app.cache.Cache
import org.kodein.type.TypeReference

/**
 * Captures Cache, the same type CacheTypeToken captures.
 */
public class CacheBindingTypeToken : TypeReference<Cache>()
