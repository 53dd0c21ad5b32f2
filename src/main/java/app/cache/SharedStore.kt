/*
 * Provides one shared store, built lazily from the caches and stacks.
 */
package app.cache

object SharedStore {
	/**
	 * Default lazy is synchronized, so concurrent first reads build one store.
	 */
	val instance = lazy {
		SharedStoreImpl(
			homeViewCache = HomeViewCache().instance,
			searchedLists = SearchResultCache().instance,
			listList = ChannelListCollectionCache().instance,
			recentlyPlayed = InMemoryStack(limit = 255),
			recentlySearched = InMemoryStack(limit = 25),
		)
	}
}
