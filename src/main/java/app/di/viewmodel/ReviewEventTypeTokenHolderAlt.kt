/*
 * Second TypeReference subclass for RecentSearchSuggestionsProvider, capturing the same type
 * argument as ReviewEventTypeTokenHolder.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di.viewmodel

import app.search.recents.RecentSearchSuggestionsProvider
import org.kodein.type.TypeReference

class ReviewEventTypeTokenHolderAlt : TypeReference<RecentSearchSuggestionsProvider>()
