/*
 * Records SearchSource as the generic argument exposed by superType at runtime.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di.viewmodel

import app.cache.query.SearchSource
import org.kodein.type.TypeReference

public class StoreHolderTypeToken : TypeReference<SearchSource>()
