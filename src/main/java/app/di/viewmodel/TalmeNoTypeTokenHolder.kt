/*
 * Captures SearchSuggestionFlow in a Kodein TypeReference subclass, giving a runtime type token.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di.viewmodel

import app.search.suggest.SearchSuggestionFlow
import org.kodein.type.TypeReference

class TalmeNoTypeTokenHolder : TypeReference<SearchSuggestionFlow>()
