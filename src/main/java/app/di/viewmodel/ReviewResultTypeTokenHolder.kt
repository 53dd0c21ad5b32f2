/*
 * Records AddRecentSearchSuggestionUseCase as the type argument of a Kodein TypeReference so it
 * stays readable at runtime.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di.viewmodel

import app.search.recents.AddRecentSearchSuggestionUseCase
import org.kodein.type.TypeReference

class ReviewResultTypeTokenHolder : TypeReference<AddRecentSearchSuggestionUseCase>()
