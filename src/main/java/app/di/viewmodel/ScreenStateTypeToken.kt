/*
 * TypeReference subclass whose superType reports RecentSearchSuggestionsProvider for runtime
 * generic lookups.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di.viewmodel

import app.search.recents.RecentSearchSuggestionsProvider
import org.kodein.type.TypeReference

public class ScreenStateTypeToken : TypeReference<RecentSearchSuggestionsProvider>()
