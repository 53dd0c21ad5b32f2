package data.usermodel.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A bookmarked release: one row per content id (table `BookmarkEntity`, see Database_Impl). */
@Entity
data class BookmarkEntity(
    @JvmField @PrimaryKey val contentId: String,
)
