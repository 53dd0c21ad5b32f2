package app.di3

import app.cache.query.NestedSearchSource
import app.cache.query.Resolver
import app.file.repository.ContentLoader
import app.search.SearchScreenRepositoryImpl
import domain.repository.FlowProvider
import link.LinkResolver
import serialization.Serializer
import app.search.recents.AddRecentSearchSuggestionUseCase
import app.search.recents.RecentSearchSuggestionsProvider
import app.search.suggest.LinkReleaseMapper
import galtevio.ResourcesFlow
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.instance

/**
 * Singleton creators of the search module's body (GridViewModelImpl 20), selected by [index]: 17 the
 * search screen repository, 20 the LinkReleaseMapper over it, 22 the use case that records a suggestion.
 */
class SearchBindingLambdas(val index: Int) : (NoArgBindingDI<*>) -> Any {
    override fun invoke(di: NoArgBindingDI<*>): Any = when (index) {
        17 -> SearchScreenRepositoryImpl(
            di.instance<ContentLoader>(), di.instance<FlowProvider>(), di.instance<LinkResolver>(), di.instance<Serializer>()
        )
        20 -> LinkReleaseMapper(di.instance<ResourcesFlow>(), di.instance<Resolver>())
        22 -> AddRecentSearchSuggestionUseCase(di.instance<NestedSearchSource>(), di.instance<RecentSearchSuggestionsProvider>())
        else -> throw IllegalArgumentException("SearchBindingLambdas index $index")
    }
}
