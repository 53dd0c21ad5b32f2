/*
 * Kodein TypeReference subclass giving AddRecentSearchHitUseCase a runtime type token that
 * survives generic erasure.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di.viewmodel

import app.search.recents.AddRecentSearchHitUseCase
import org.kodein.type.TypeReference

class ReviewManagerTypeTokenHolder : TypeReference<AddRecentSearchHitUseCase>()
