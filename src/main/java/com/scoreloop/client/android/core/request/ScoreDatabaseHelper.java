/*
 * SQLite open helper for the local scores.db at schema version 2. It holds one table of encrypted
 * scores plus plain columns used for filtering and ordering. Creation builds the full version-2
 * table directly. Upgrading from version 1 adds the four newer columns, then rewrites stored rows
 * through the owning ScoreStore so those columns get filled from each decoded score.
 */
package com.scoreloop.client.android.core.request;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.scoreloop.client.android.core.config.Score;
import com.scoreloop.client.android.core.config.ScoreOrdering;

import java.util.List;

final class ScoreDatabaseHelper extends SQLiteOpenHelper {

    private ScoreStore store;

    ScoreDatabaseHelper(ScoreStore store, Context context) {
        super(context, "scores.db", null, 2);
        this.store = store;
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // The score column holds the encrypted JSON; the other columns copy values from the score
        // in clear so queries can filter and sort without decrypting.
        String sql = "CREATE TABLE IF NOT EXISTS " + "scores" + " ("
                + "id TEXT NOT NULL PRIMARY KEY" + ", " + "mode TEXT" + ", " + "score TEXT NOT NULL"
                + ", " // the encoded score
                + "last_update INTEGER" + ", " + "result REAL" + ", " + "minor_result REAL" + ", "
                + "level Integer" + ", " + "needs_submit Integer" + ");";
        db.execSQL(sql);
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Version 1 tables lack these four columns, and SQLite's ALTER TABLE adds one column per
        // statement, hence four separate statements.
        if (oldVersion < 2) {
            String alterStatement = "ALTER TABLE scores ADD COLUMN result REAL;";
            db.execSQL(alterStatement);
            alterStatement = "ALTER TABLE scores ADD COLUMN minor_result REAL;";
            db.execSQL(alterStatement);
            alterStatement = "ALTER TABLE scores ADD COLUMN level Integer;";
            db.execSQL(alterStatement);
            alterStatement = "ALTER TABLE scores ADD COLUMN needs_submit Integer;";
            db.execSQL(alterStatement);

            // convert existing scores
            final List result = store.queryScores(null, db, new ScoreOrdering(),
                    0, 1000);
            // Only the first 1000 rows are read back and rewritten, matched by local id, and each
            // update also refreshes last_update; rows that fail to decrypt are not returned, so
            // their new columns stay null.
            for (Object item : result) {
                final Score score = (Score) item;
                final ContentValues values = store.toContentValues(score);
                db.update("scores", values, "id = ?", new String[] { "" + score.getLocalId() });
            }
        }
    }

}
