package app.data.history;

import app.data.entity.ContentScoreEntity;

public final class ContentScoreInsertAdapter extends P1.i_2 {
    @Override // P1.i_2
    public final String c() {
        // With no OR clause, SQLite's default ABORT applies: a conflicting row fails the insert.
        return "INSERT INTO `ContentScoreEntity` (`contentId`,`score`) VALUES (?,?)";
    }

    @Override // P1.i_2
    public final void e(U1.f_2 statement, Object entity) {
        ContentScoreEntity contentScoreEntity = (ContentScoreEntity) entity;
        statement.v(1, contentScoreEntity.contentId);
        statement.B(2, contentScoreEntity.score);
    }

    public ContentScoreInsertAdapter(androidx.room.RoomDatabase database, int type) {
        super(database, type);
    }
}
