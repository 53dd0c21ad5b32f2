package data.usermodel.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/** The score stored for a content id (table `ContentScoreEntity`, see Database_Impl). */
@Entity
data class ContentScoreEntity(
    @JvmField @PrimaryKey val contentId: String,
    @JvmField val score: Double,
)
