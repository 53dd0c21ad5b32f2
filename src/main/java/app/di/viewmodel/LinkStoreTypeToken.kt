package app.di.viewmodel

import app.cache.query.Resolver
import org.kodein.type.TypeReference

/**
 * Captures Resolver, the same type LinkTypeToken captures.
 */
public class LinkStoreTypeToken : TypeReference<Resolver>()
