/*
 * The game entity, built either on the client from id and secret or from server JSON. Only id,
 * name and version come from JSON; the modes, levels, ordering and award list are set later
 * through setters. A mode or level range counts as present only when both of its bounds are set.
 * Equality and hashing use only the id.
 */
package com.scoreloop.client.android.core.config;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game: its identifier and secret, version, name, mode and level ranges, score ordering and
 * award list.
 */
public class Game extends BaseEntity {

    public static final String JSON_KEY = "game";

    private String secret;
    private String version;
    private String name;
    private Integer minMode;
    private Integer maxMode;
    private Integer minLevel;
    private Integer maxLevel;
    private ScoreOrdering scoreOrdering = new ScoreOrdering();
    private AwardList awardList;

    public Game(final String id, final String secret) {
        super(id);
        this.secret = secret;
    }

    /**
     * This path leaves secret null and scoreOrdering at its default.
     */
    public Game(final JSONObject json) throws JSONException {
        readFromJson(json);
    }

    @Override
    public String getType() {
        return JSON_KEY;
    }

    @Override
    public void readFromJson(final JSONObject json) throws JSONException {
        super.readFromJson(json);
        // optString keeps the current value for a missing key, and in the JSON constructor that
        // value is null.
        name = json.optString("name", name);
        version = json.optString("version", version);
    }

    public String getSecret() {
        return secret;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(final String version) {
        this.version = version;
    }

    public String getName() {
        return name;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public Integer getMinMode() {
        return minMode;
    }

    public void setMinMode(final Integer minMode) {
        this.minMode = minMode;
    }

    public Integer getMaxMode() {
        return maxMode;
    }

    public void setMaxMode(final Integer maxMode) {
        this.maxMode = maxMode;
    }

    public boolean hasModes() {
        // Example: minMode 0 with maxMode null gives false, so a half-set range counts as no
        // modes.
        return minMode != null && maxMode != null;
    }

    public Integer getMinLevel() {
        return minLevel;
    }

    public void setMinLevel(final Integer minLevel) {
        this.minLevel = minLevel;
    }

    public Integer getMaxLevel() {
        return maxLevel;
    }

    public void setMaxLevel(final Integer maxLevel) {
        this.maxLevel = maxLevel;
    }

    public boolean hasLevels() {
        return minLevel != null && maxLevel != null;
    }

    public ScoreOrdering getScoreOrdering() {
        return scoreOrdering;
    }

    public void setScoreOrdering(final ScoreOrdering scoreOrdering) {
        this.scoreOrdering = scoreOrdering;
    }

    public AwardList getAwardList() {
        return awardList;
    }

    public void setAwardList(final AwardList awardList) {
        this.awardList = awardList;
    }

    @Override
    public boolean equals(final Object other) {
        // When the id is null, equals is false for every argument, including this object itself.
        return other instanceof Game && getId() != null && getId().equals(((Game) other).getId());
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0, and only the id is used, matching equals.
        return getId() == null ? 0 : getId().hashCode();
    }
}
