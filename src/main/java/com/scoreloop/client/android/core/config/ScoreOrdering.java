/*
 * Parses an ordering text into two parallel lists of fields and directions. It then writes them
 * out as an SQL ORDER BY clause, using column names the caller gives.
 */
package com.scoreloop.client.android.core.config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * How scores rank, from the property game.score.ordering: fields with a direction, most significant
 * first, e.g. "Result DESC, MinorResult ASC". Without the property the highest result ranks first.
 */
public class ScoreOrdering {

    /**
     * The two lists always have the same length, and entry i of one goes with entry i of the
     * other.
     */
    private final List<ScoreField> fields = new ArrayList<ScoreField>();
    private final List<String> directions = new ArrayList<String>();

    public ScoreOrdering() {
        this(null);
    }

    public ScoreOrdering(final String definition) {
        // Null, empty or blank text gives the single entry Result DESC.
        if (definition == null || definition.trim().length() == 0) {
            fields.add(ScoreField.Result);
            directions.add("DESC");
            return;
        }
        // Java's split drops trailing empty parts, so "Result," gives one entry. "Result,,Level"
        // has an empty middle part, which fails at valueOf below.
        for (final String part : definition.split(",")) {
            final String[] words = part.trim().split("\\s+");
            // Example: "MinorResult asc" gives the words "MinorResult" and "asc", and the
            // direction becomes "ASC". A field given alone gets "ASC".
            final String direction = words.length > 1 ? words[1].toUpperCase() : "ASC";
            if (words.length > 2 || !(direction.equals("ASC") || direction.equals("DESC"))) {
                throw new IllegalStateException("invalid score ordering: " + definition);
            }
            try {
                // valueOf matches case, so "result DESC" throws. Only the direction is made upper
                // case.
                fields.add(ScoreField.valueOf(words[0]));
            } catch (final IllegalArgumentException e) {
                throw new IllegalStateException("invalid score ordering: " + definition, e);
            }
            directions.add(direction);
        }
    }

    /**
     * The SQL ORDER BY clause for the given column names, e.g. "result DESC, minor_result ASC".
     */
    public String toOrderClause(final Map<ScoreField, String> columns) {
        final StringBuilder clause = new StringBuilder();
        for (int i = 0; i < fields.size(); i++) {
            if (i > 0) {
                clause.append(", ");
            }
            // A field with no entry in the map is written as "null".
            clause.append(columns.get(fields.get(i))).append(' ').append(directions.get(i));
        }
        return clause.toString();
    }
}
