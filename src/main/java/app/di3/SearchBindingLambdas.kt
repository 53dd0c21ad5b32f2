package app.di3

import app.cache.query.NestedSearchSource
import app.cache.query.Resolver
import app.search.recents.AddRecentSearchSuggestionUseCase
import app.search.recents.RecentSearchSuggestionsProvider
import app.search.suggest.LinkReleaseMapper
import galtevio.ResourcesFlow
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.instance

/**
 * Singleton creators of the search module's body (GridViewModelImpl 20), selected by [index]: 20 the
 * LinkReleaseMapper over the search screen repository, 22 the use case that records a suggestion.
 */
class SearchBindingLambdas(val index: Int) : (NoArgBindingDI<*>) -> Any {
    override fun invoke(di: NoArgBindingDI<*>): Any = when (index) {
        20 -> LinkReleaseMapper(di.instance<ResourcesFlow>(), di.instance<Resolver>())
        22 -> AddRecentSearchSuggestionUseCase(di.instance<NestedSearchSource>(), di.instance<RecentSearchSuggestionsProvider>())
        else -> throw IllegalArgumentException("SearchBindingLambdas index $index")
    }
}
