/*
 * Holds RecentSearchHitsProvider as superType for ScreenViewModelFactory's untagged lookup of it.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di.viewmodel

import app.search.recents.RecentSearchHitsProvider
import org.kodein.type.TypeReference

public class RouterTypeToken : TypeReference<RecentSearchHitsProvider>()
