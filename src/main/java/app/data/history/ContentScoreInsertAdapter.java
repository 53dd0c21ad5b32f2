package app.data.history;

import app.data.entity.ContentScoreEntity;

public final class ContentScoreInsertAdapter extends androidx.room.EntityDeletionOrUpdateAdapter {
    @Override // androidx.room.EntityDeletionOrUpdateAdapter
    public final String c() {
        // With no OR clause, SQLite's default ABORT applies: a conflicting row fails the insert.
        return "INSERT INTO `ContentScoreEntity` (`contentId`,`score`) VALUES (?,?)";
    }

    @Override // androidx.room.EntityDeletionOrUpdateAdapter
    public final void e(androidx.sqlite.db.SupportSQLiteStatement statement, Object entity) {
        ContentScoreEntity contentScoreEntity = (ContentScoreEntity) entity;
        statement.v(1, contentScoreEntity.contentId);
        statement.B(2, contentScoreEntity.score);
    }

    public ContentScoreInsertAdapter(androidx.room.RoomDatabase database, int type) {
        super(database, type);
    }
}
