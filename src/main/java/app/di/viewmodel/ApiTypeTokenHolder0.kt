/*
 * Subclasses Kodein's TypeReference so the SearchSource type argument survives erasure as a
 * runtime token.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di.viewmodel

import app.cache.query.SearchSource
import org.kodein.type.TypeReference

class ApiTypeTokenHolder0 : TypeReference<SearchSource>()
