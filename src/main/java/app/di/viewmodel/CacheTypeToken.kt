package app.di.viewmodel

import app.cache.Cache
import org.kodein.type.TypeReference

/**
 * Captures Cache, the same type CacheBindingTypeToken captures.
 */
public class CacheTypeToken : TypeReference<Cache>()
