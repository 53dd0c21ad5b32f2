/*
 * Declares the abstract Room database whose three abstract getters hand out the stores that the
 * concrete subclass builds lazily.
 */
package data.usermodel

import app.data.history.FavoritesStore
import app.data.history.LocalStore
import app.data.history.RemoteStore
import androidx.room.RoomDatabase

abstract class Database : RoomDatabase() {
    abstract fun getWatchHistoryDao(): FavoritesStore

    abstract fun getContentScoreDao(): RemoteStore

    abstract fun getBookmarkDao(): LocalStore
}
