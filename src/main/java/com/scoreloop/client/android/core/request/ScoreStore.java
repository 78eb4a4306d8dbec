/*
 * Persists scores locally in the SQLite table managed by ScoreDatabaseHelper, encrypting each
 * score's JSON with an AES cipher built from the game and user secrets. Each public operation
 * opens a writable database, does its work, and closes both the database and the helper in a
 * finally block, so no connection is kept between calls. Reads go through queryScores, which
 * decrypts rows, attaches the store's user and a running rank, and silently drops rows that fail
 * to decode. Writes go through toContentValues, which stores the encrypted JSON alongside plain
 * columns for mode filtering and ordering.
 */
package com.scoreloop.client.android.core.request;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.scoreloop.client.android.core.config.Score;
import com.scoreloop.client.android.core.config.ScoreField;
import com.scoreloop.client.android.core.config.ScoreOrdering;
import com.scoreloop.client.android.core.config.User;
import com.scoreloop.client.android.core.util.AesCipher;
import com.scoreloop.client.android.core.util.CryptoException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/** @hide */
public class ScoreStore {

    /**
     * Assigned by openDatabase and closed but not cleared by closeDatabases, so it is usable only
     * inside a single public operation.
     */
    private SQLiteDatabase database;
    private final AesCipher scoreCodec;
    private final User user;
    /**
     * Built with a reference back to this store so a schema upgrade can reuse queryScores and
     * toContentValues.
     */
    private final ScoreDatabaseHelper helper;
    private final Context context;

    public ScoreStore(Context context, String gameSecret, String userSecret, User user) {
        helper = new ScoreDatabaseHelper(this, context);
        this.scoreCodec = new AesCipher(gameSecret, userSecret);
        this.user = user;
        this.context = context;
    }

    /**
     * The database comes in as a parameter rather than from the field because the helper calls
     * this during onUpgrade, before openDatabase has assigned the field.
     */
    final List queryScores(Integer mode, SQLiteDatabase database,
            ScoreOrdering targetPlayerMode, int offset, int range) {
        // Maps ordering fields to their plain column names so the ordering can render an ORDER BY
        // clause without touching the encrypted column.
        Map columnMap = new HashMap();
        columnMap.put(ScoreField.Result, "result");
        columnMap.put(ScoreField.MinorResult, "minor_result");
        columnMap.put(ScoreField.Level, "level");
        String order = targetPlayerMode.toOrderClause(columnMap);
        // SQLite's "offset, count" LIMIT form: offset 20 and range 10 give "20, 10", which selects
        // rows 21 to 30.
        String limit = offset + ", " + range;

        List scoreList = new ArrayList();
        Cursor cursor = null;

        try {
            // A null mode selects every mode; otherwise the mode is compared as text with the mode
            // column.
            if (mode != null) {
                cursor = database.query("scores", null, "mode = ?",
                        new String[] { mode + "" }, null, null, order, limit);
            } else {
                cursor = database.query("scores", null, null, null, null, null, order, limit);
            }

            if (cursor != null) {
                int index1 = cursor.getColumnIndex("id");
                int index2 = cursor.getColumnIndex("score");
                String scoreString;
                org.json.JSONObject scoreObject;
                Score score;

                while (cursor.moveToNext()) {
                    try {
                        scoreString = cursor.getString(index2);
                        scoreObject = new org.json.JSONObject(scoreCodec.decryptFromString(scoreString));
                        score = new Score(scoreObject);
                        score.setLocalId(cursor.getString(index1));
                        score.setUser(user);
                        // The rank counts only decoded rows: with offset 20 the first good row
                        // gets rank 21, and a skipped row does not advance it.
                        score.setRank(offset + 1);
                        scoreList.add(score);
                        ++offset;
                    } catch (JSONException e) {
                        // ignore, skip
                    } catch (CryptoException e) {
                        // ignore, skip
                    }
                }
            }
        } catch (SQLiteException e) {
            // A query error returns whatever was decoded so far instead of propagating; the
            // finally block still closes the cursor.
            return scoreList;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return scoreList;
    }

    /**
     * Closing the helper as well releases the connection it caches, so the next openDatabase
     * starts from a fresh open.
     */
    private void closeDatabases() {
        if (this.database != null) {
            this.database.close();
        }
        if (this.helper != null) {
            this.helper.close();
        }
    }

    private void openDatabase() {
        try {
            this.database = this.helper.getWritableDatabase();
        } catch (Exception e) {
            // If opening fails, the whole scores.db file is deleted, discarding every stored
            // score, and opened once more; a second failure propagates to the caller.
            context.deleteDatabase("scores.db");
            this.database = this.helper.getWritableDatabase();
        }
    }

    final ContentValues toContentValues(Score score) {
        ContentValues values = new ContentValues();
        values.put("id", score.getLocalId());
        values.put("mode", score.getMode());
        values.put("result", score.getResult());
        values.put("minor_result", score.getMinorResult());
        values.put("level", score.getLevel());
        // A score without a server identifier is flagged as still needing submission.
        values.put("needs_submit", score.getIdentifier() == null);

        String scoreString;
        // If JSON conversion or encryption fails, the score column is left out of the values and
        // no error reaches the caller.
        try {
            scoreString = this.scoreCodec.encryptToString(score.toJson().toString());
            values.put("score", scoreString);
        } catch (JSONException e) {
            // ignore
        } catch (CryptoException e) {
            // ignore
        }
        // Epoch milliseconds, refreshed each time values are built, which happens on every save
        // and update.
        values.put("last_update", System.currentTimeMillis());
        return values;
    }

    /**
     * Deletes the locally stored scores from the given offset on.
     * 
     * @param mode
     *            the score mode, null for all modes
     * @return the number of deleted scores
     */
    public final synchronized int deleteScores(Integer mode, int offset, ScoreOrdering cutOffTime) {
        // Each score returned by the query adds one, regardless of what delete reports.
        int count = 0;
        try {
            openDatabase();
            boolean runAgain = true;
            // Deleting shifts later rows down, so every pass queries again from the same offset.
            // With offset 5, a pass reads up to 45 rows after the first five and deletes them, and
            // the loop ends once a pass returns nothing.
            while (runAgain) {
                // Passing this.database explicitly matches the connection just opened above.
                List scores = queryScores(mode, this.database, cutOffTime, offset, offset + 40);
                for (Iterator it = scores.iterator(); it.hasNext();) {
                    count++;
                    Score score = (Score) it.next();
                    database.delete("scores", "id = ?", new String[] { score.getLocalId() + "" });
                }
                // Rows that cannot be decrypted are never returned, so they are neither deleted
                // nor counted, and the loop can stop while they remain.
                runAgain = !scores.isEmpty();
            }

        } finally {
            closeDatabases();
        }
        return count;
    }

    /**
     * Loads one or more object(s) from the store.
     * 
     * @return the loaded object
     */
    public final List loadScores(Integer mode, ScoreOrdering cutOffTime, int offset,
            int range) {
        try {
            openDatabase();
            // Returned scores carry ranks starting at offset + 1 in the given ordering.
            return queryScores(mode, this.database, cutOffTime, offset, range);
        } finally {
            closeDatabases();
        }
    }

    /**
     * Saves the score in a storage.
     * 
     * @param score
     *            the score to save
     */
    public final void saveScore(Score score) {

        // The values are built before the database is opened, so a failure here leaves nothing to
        // close.
        final ContentValues values = toContentValues(score);

        try {
            openDatabase();
            // replace inserts the row or overwrites the row with the same id primary key, so
            // saving a score whose local id already exists replaces it.
            database.replace("scores", null, values);
        } finally {
            closeDatabases();
        }
    }

    /**
     * Deletes one or more object(s) from the store.
     * 
     * @param mode
     *            the score mode, null for all modes
     */
    public final void deleteByMode(Integer mode) {
        try {
            openDatabase();
            // A null mode passes no where clause, which deletes every row in the table.
            this.database.delete("scores", mode == null ? null : "mode = ?",
                    mode == null ? null : new String[] { "" + mode });
        } finally {
            closeDatabases();
        }
    }

    public final void updateScore(Score score) {
        try {
            openDatabase();
            ContentValues values = toContentValues(score);
            // Only a row whose id equals the local id is changed; when none matches nothing is
            // written, unlike saveScore, which would insert.
            database.update("scores", values, "id = ?", new String[] { "" + score.getLocalId() });
        } finally {
            closeDatabases();
        }
    }

}
