package app.data.history;

import app.data.entity.ContentScoreEntity;

public final class ContentScoreUpdateAdapter extends androidx.room.EntityDeletionOrUpdateAdapter {
    @Override // androidx.room.EntityDeletionOrUpdateAdapter
    public final String c() {
        return "UPDATE `ContentScoreEntity` SET `contentId` = ?,`score` = ? WHERE `contentId` = ?";
    }

    @Override // androidx.room.EntityDeletionOrUpdateAdapter
    public final void e(androidx.sqlite.db.SupportSQLiteStatement statement, Object entity) {
        ContentScoreEntity contentScoreEntity = (ContentScoreEntity) entity;
        // contentId is bound twice, as the new value (1) and as the WHERE key (3), so the key
        // never changes.
        statement.v(1, contentScoreEntity.contentId);
        statement.B(2, contentScoreEntity.score);
        statement.v(3, contentScoreEntity.contentId);
    }

    public ContentScoreUpdateAdapter(androidx.room.RoomDatabase database, int type) {
        super(database, type);
    }
}
