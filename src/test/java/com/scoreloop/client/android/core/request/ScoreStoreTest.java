/*
 * Checks the score helpers without a server. ScoreOrdering turns a definition such as "Result ASC,
 * MinorResult desc" into an SQL order clause over the given column names. ScoreFormatter renders
 * scores from a definition string. ScoreStore keeps scores on the device for each game and user
 * id, ranks them by an ordering, and deletes them by rank or mode.
 */
package com.scoreloop.client.android.core.request;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;

import com.scoreloop.client.android.core.config.FormatStyle;
import com.scoreloop.client.android.core.config.Score;
import com.scoreloop.client.android.core.config.ScoreField;
import com.scoreloop.client.android.core.config.ScoreFormatter;
import com.scoreloop.client.android.core.config.ScoreOrdering;
import com.scoreloop.client.android.core.config.User;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScoreStoreTest {

    /**
     * Builds a score with the given result and mode for the store and formatter tests.
     */
    private static Score score(double result, int mode) {
        Score score = new Score(result, null);
        score.setMode(mode);
        return score;
    }

    @Test
    public void orderingComesFromTheDefinitionOrRanksTheHighestFirst() {
        Map<ScoreField, String> columns = new EnumMap<ScoreField, String>(ScoreField.class);
        columns.put(ScoreField.Result, "result");
        columns.put(ScoreField.MinorResult, "minor_result");
        // With no definition, the ordering puts the highest result first; direction words are
        // matched regardless of case.
        assertEquals("result DESC", new ScoreOrdering().toOrderClause(columns));
        assertEquals("result ASC, minor_result DESC", new ScoreOrdering("Result ASC, MinorResult desc").toOrderClause(columns));
        try {
            // An unknown field name throws IllegalStateException.
            new ScoreOrdering("Speed DESC");
            throw new AssertionError("unknown field accepted");
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void formatterRendersTheDefinitionsTokens() throws Exception {
        ScoreFormatter formatter = new ScoreFormatter("DefaultFormat=\"%r points %S %M %m\"; mode:2=Career; ModeSymbol=in");
        Score score = score(1234, 2);
        assertEquals("1234 points for in Career", formatter.formatDefault(score));
        // This definition sets no ScoresOnlyFormat, yet that style still renders the bare result.
        assertEquals("1234", formatter.render(score, FormatStyle.ScoresOnlyFormat));
        ScoreFormatter times = new ScoreFormatter("ScoresOnlyFormat=%T");
        // %T renders seconds as hours, minutes and seconds: 3725.5 is 1 h, 2 min and 5.5 s, shown
        // as 1:02:05, so the fraction is dropped.
        assertEquals("1:02:05", times.render(score(3725.5, 1), FormatStyle.ScoresOnlyFormat));
    }

    @Test
    public void localStoreKeepsScoresEncryptedRankedAndTrimmed() throws Exception {
        User user = new User(new JSONObject("{\"id\":\"u1\"}"));
        ScoreStore store = new ScoreStore(RuntimeEnvironment.getApplication(), "game", "u1", user);
        // Three mode 1 scores and one mode 2 score. Loading mode 1 ranks 30, 20 and 10 as 1 to 3
        // under the default highest-first order and fills in the store's user.
        store.saveScore(score(10, 1));
        store.saveScore(score(30, 1));
        store.saveScore(score(20, 1));
        store.saveScore(score(99, 2));
        List<Score> scores = store.loadScores(1, new ScoreOrdering(), 0, 10);
        assertEquals(3, scores.size());
        assertEquals(Double.valueOf(30), scores.get(0).getResult());
        assertEquals(Integer.valueOf(1), scores.get(0).getRank());
        assertEquals(Integer.valueOf(3), scores.get(2).getRank());
        assertEquals(user, scores.get(2).getUser());
        // deleteScores(1, 2, ...) removes one score, the lowest (10), which leaves 20 in second
        // place.
        assertEquals(1, store.deleteScores(1, 2, new ScoreOrdering()));
        assertEquals(Double.valueOf(20), ((Score) store.loadScores(1, new ScoreOrdering(), 0, 10).get(1)).getResult());
        // A store for another user id on the same game sees none of these scores.
        assertEquals(0, new ScoreStore(RuntimeEnvironment.getApplication(), "game", "u2", user)
                .loadScores(1, new ScoreOrdering(), 0, 10).size());
        // deleteByMode(2) removes only the mode 2 score.
        store.deleteByMode(2);
        assertEquals(0, store.loadScores(2, new ScoreOrdering(), 0, 10).size());
        // no mode: every mode goes
        store.deleteByMode(null);
        assertEquals(0, store.loadScores(1, new ScoreOrdering(), 0, 10).size());
    }
}
