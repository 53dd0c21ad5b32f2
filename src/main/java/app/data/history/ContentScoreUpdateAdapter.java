/*
 * Binds the second half of the upsert in ContentScoreDao, which rewrites the row found by
 * contentId.
 */
package app.data.history;

import data.usermodel.entity.ContentScoreEntity;

public final class ContentScoreUpdateAdapter extends androidx.room.EntityDeletionOrUpdateAdapter<ContentScoreEntity> {
    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        // contentId appears twice, as the new value and in the WHERE clause. bind puts the same
        // string at indexes 1 and 3, so the key itself never changes and only score is replaced.
        return "UPDATE `ContentScoreEntity` SET `contentId` = ?,`score` = ? WHERE `contentId` = ?";
    }

    @Override // androidx.room.EntityDeletionOrUpdateAdapter
    public final void bind(androidx.sqlite.db.SupportSQLiteStatement statement, ContentScoreEntity entity) {
        ContentScoreEntity contentScoreEntity = (ContentScoreEntity) entity;
        statement.bindString(1, contentScoreEntity.contentId);
        statement.bindDouble(2, contentScoreEntity.score);
        statement.bindString(3, contentScoreEntity.contentId);
    }

    public ContentScoreUpdateAdapter(androidx.room.RoomDatabase database) {
        super(database);
    }
}
