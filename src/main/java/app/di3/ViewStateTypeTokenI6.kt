/*
 * Kodein type token that keeps CacheStorageLocationUseCase available as a type at runtime for
 * lookup.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import app.domain.CacheStorageLocationUseCase
import org.kodein.type.TypeReference

class ViewStateTypeTokenI6 : TypeReference<CacheStorageLocationUseCase>()
