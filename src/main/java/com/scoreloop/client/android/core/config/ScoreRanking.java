/*
 * Holds one leaderboard position read from JSON: the rank, the total it is counted against, and
 * optionally the ranked score, which is given the same rank. toJson writes back only rank and
 * total.
 */
package com.scoreloop.client.android.core.config;

import com.scoreloop.client.android.core.Beta;
import com.scoreloop.client.android.core.Experimental;
import com.scoreloop.client.android.core.Internal;
import com.scoreloop.client.android.core.util.JsonExtractor;
import com.scoreloop.client.android.core.util.JsonSerializable;
import com.scoreloop.client.android.core.util.MissingKeyPolicy;
import com.scoreloop.client.android.core.util.NullValuePolicy;

import org.json.JSONException;
import org.json.JSONObject;

public class ScoreRanking implements JsonSerializable
{
	private Integer								rank;
	private Integer            total;
	private Score								score;    
	
    @Override
    public final void readJson(JSONObject jsonObject) throws JSONException
    {
        final JsonExtractor extractor = new JsonExtractor();
        this.rank = extractor.getInt(jsonObject, "rank", MissingKeyPolicy.THROWS_WHEN_NO_KEY, NullValuePolicy.REQUIRES_NON_NULL_VALUE);
        this.total = extractor.getInt(jsonObject, "total", MissingKeyPolicy.THROWS_WHEN_NO_KEY, NullValuePolicy.REQUIRES_NON_NULL_VALUE);
        // A rank of 0 is stored as null. getRank then returns null for it, and the attached score
        // gets a null rank as well.
        if(this.rank.intValue() == 0)
        {
            this.rank = null;
        }
        if(extractor.readJsonObject(jsonObject, "score", NullValuePolicy.REQUIRES_NON_NULL_VALUE))
        {
        	this.score = new Score((JSONObject)extractor.getValue());
        	this.score.setRank(this.rank);
        }
    }

	@Beta
	public Integer getRank() {
		return rank;
	}

	@Override
	public final JSONObject toJson() throws JSONException
	{
		final JSONObject jsonObject = new JSONObject();
		// org.json drops a key whose value is null, so a rank that was read as 0 is left out of
		// the output rather than written back.
		jsonObject.put("rank", this.rank);
		jsonObject.put("total", this.total);
		return jsonObject;
	}    
	
	@Internal
	public Score getScore() {
		return this.score;
	}
	
	@Experimental
	public Integer getTotal() {
		return this.total;
	}
    
}
