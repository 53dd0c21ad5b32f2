/*
 * TypeReference subclass keeping SearchSuggestionFlow as a runtime-readable superType argument.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di.viewmodel

import app.search.suggest.SearchSuggestionFlow
import org.kodein.type.TypeReference

public class ScreenModelFactoryTypeToken : TypeReference<SearchSuggestionFlow>()
