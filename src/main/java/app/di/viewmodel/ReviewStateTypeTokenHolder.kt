/*
 * Runtime Kodein type token for RecentSearchHitsProvider, created by subclassing TypeReference.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di.viewmodel

import app.search.recents.RecentSearchHitsProvider
import org.kodein.type.TypeReference

class ReviewStateTypeTokenHolder : TypeReference<RecentSearchHitsProvider>()
