/*
 * ChallengeStats holds a player's lost and won challenge counts and a winning probability, all
 * filled by the package-private readFields from a JSON object. The fields are boxed types, so each
 * getter returns null until readFields has found the matching key.
 */
package com.scoreloop.client.android.core.config;

import static com.scoreloop.client.android.core.util.NullValuePolicy.REQUIRES_NON_NULL_VALUE;

import com.scoreloop.client.android.core.Beta;
import com.scoreloop.client.android.core.util.JsonExtractor;

import org.json.JSONException;
import org.json.JSONObject;

public class ChallengeStats {

    private Integer challengesLost;
    private Integer challengesWon;
    private Double  winningProbability;

    @Beta
    public Integer  getChallengesLost() {
        return challengesLost;
    }

    /**
     * Each key is read separately, so a missing or failed "winning_probability" still lets the two
     * counts be read. A field is assigned only when the extractor reports success, so repeated
     * calls keep earlier values for keys that are absent.
     */
    final void readFields(JSONObject jsonData) throws JSONException {
        final JsonExtractor extractor = new JsonExtractor();

        if (extractor.readDouble(jsonData, "winning_probability", REQUIRES_NON_NULL_VALUE)) {
            winningProbability = (Double) extractor.getValue();
        }

        if (extractor.readInt(jsonData, "challenges_lost", REQUIRES_NON_NULL_VALUE)) {
            challengesLost = (Integer) extractor.getValue();
        }

        if (extractor.readInt(jsonData, "challenges_won", REQUIRES_NON_NULL_VALUE)) {
            challengesWon = (Integer) extractor.getValue();
        }
    }

    @Beta
    public Integer getChallengesWon() {
        return challengesWon;
    }

    @Beta
    public Double  getWinningProbability() {
        return winningProbability;
    }

}
