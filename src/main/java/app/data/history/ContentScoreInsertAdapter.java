/*
 * Binds a ContentScoreEntity into a two-column insert, the first half of the upsert in
 * ContentScoreDao.
 */
package app.data.history;

import data.usermodel.entity.ContentScoreEntity;

public final class ContentScoreInsertAdapter extends androidx.room.EntityInsertionAdapter<ContentScoreEntity> {
    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        // There is no conflict clause, so SQLite's default abort applies and a clashing key
        // throws. That exception is what lets the upsertion adapter switch to the update.
        return "INSERT INTO `ContentScoreEntity` (`contentId`,`score`) VALUES (?,?)";
    }

    @Override // androidx.room.EntityInsertionAdapter
    public final void bind(androidx.sqlite.db.SupportSQLiteStatement statement, ContentScoreEntity entity) {
        ContentScoreEntity contentScoreEntity = (ContentScoreEntity) entity;
        statement.bindString(1, contentScoreEntity.contentId);
        // score is bound as a double, which matches the getDouble read in
        // ContentScoreQueryCallable.
        statement.bindDouble(2, contentScoreEntity.score);
    }

    public ContentScoreInsertAdapter(androidx.room.RoomDatabase database) {
        super(database);
    }
}
