package domain.repository

import data.usermodel.repository.AddBookmarkEffect
import data.usermodel.repository.BookmarkIdsFlow
import data.usermodel.repository.ClearBookmarksEffect
import data.usermodel.repository.DeleteBookmarkEffect

interface CacheStore {
    fun get(): BookmarkIdsFlow
    /**
     * getEntry returns a DeleteBookmarkEffect rather than a value. putEntry returns an
     * AddBookmarkEffect for a key.
     */
    fun getEntry(key: String): DeleteBookmarkEffect
    fun putEntry(key: String): AddBookmarkEffect
    fun clear(): ClearBookmarksEffect
}
