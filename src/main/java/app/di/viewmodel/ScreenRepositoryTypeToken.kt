/*
 * TypeReference subclass whose superType reports AddRecentSearchSuggestionUseCase for runtime type
 * lookups.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di.viewmodel

import app.search.recents.AddRecentSearchSuggestionUseCase
import org.kodein.type.TypeReference

public class ScreenRepositoryTypeToken : TypeReference<AddRecentSearchSuggestionUseCase>()
