/*
 * Checks that the config model classes read their fields from server-style JSON and write them
 * back. The cases are users with a balance, a context and buddies, and scores with their user and
 * rank. They also cover game items whose ownership rests on a creation date, achievements that
 * track pending submits across merges, and amounts that compare only within one currency. Every
 * object is built straight from literal JSON, with no network involved.
 */
package com.scoreloop.client.android.core.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class ModelJsonTest {

    @Test
    public void userReadsItsKeysAndBuddies() throws Exception {
        User user = new User(new JSONObject("{\"id\":\"u1\",\"login\":\"max\",\"image_url\":\"http://img/u1\","
                + "\"balance\":{\"amount\":\"250\",\"currency\":\"SLD\"},\"context\":{\"car\":3},\"context_version\":2}"));
        assertEquals("u1", user.getIdentifier());
        // toString gives the login, not the id.
        assertEquals("max", user.toString());
        assertEquals("http://img/u1", user.getImageUrl());
        assertEquals(new BigDecimal("250"), user.getBalance().getAmount());
        // Context values keep their JSON type, so the car comes back as the Integer 3.
        assertEquals(3, user.getContext().get("car"));
        // Each buddy entry wraps its user under a "user" key; the count follows the list's length,
        // 2 here.
        user.setBuddyUsers(new JSONArray("[{\"user\":{\"id\":\"u2\",\"login\":\"ann\"}},{\"user\":{\"id\":\"u3\",\"login\":\"bob\"}}]"));
        assertEquals(Integer.valueOf(2), user.getBuddiesCount());
        assertEquals("bob", user.getBuddyUsers().get(1).getLogin());
        JSONObject written = user.toJson();
        assertEquals("u1", written.getString("id"));
        assertEquals("max", written.getString("login"));
    }

    @Test
    public void scoreWritesItsUserAndReadsBack() throws Exception {
        Score score = new Score(12.0, null);
        score.setMode(2);
        score.setUser(new User(new JSONObject("{\"id\":\"u1\"}")));
        JSONObject json = score.toJson();
        // A written score carries its user as the id alone, under user_id.
        assertEquals("u1", json.getString("user_id"));
        // Reading back adds a rank and a full user object to the written JSON, in the shape a
        // server answer would carry.
        Score read = new Score(new JSONObject(json.toString()).put("rank", 4).put("user", new JSONObject("{\"id\":\"u1\",\"login\":\"max\"}")));
        assertEquals(Double.valueOf(12.0), read.getResult());
        assertEquals(Integer.valueOf(2), read.getMode());
        assertEquals(Integer.valueOf(4), read.getRank());
        assertEquals("max", read.getUser().getLogin());
    }

    @Test
    public void gameItemIsOwnedOnlyWithAnOwnershipDate() throws Exception {
        GameItem owned = new GameItem(new JSONObject("{\"id\":\"i1\",\"name\":\"Cars\",\"meta_data\":\"com.melvezo.comicsracing.item.car,2,4\","
                + "\"ownership\":{\"created_at\":\"2012-03-04T05:06:07Z\"},\"tags\":\"car fast\","
                + "\"price_tier\":{\"is_free\":false,\"minimum_prices\":[{\"price\":{\"amount\":\"99\",\"currency\":\"EUR\"}}]}}"));
        assertEquals("i1", owned.getIdentifier());
        assertEquals("com.melvezo.comicsracing.item.car,2,4", owned.getMetaData());
        // Ownership is known from ownership.created_at being present; an ownership of null leaves
        // the item unowned.
        assertTrue(owned.hasCreatedAt());
        // Tags are split on spaces, so "car fast" gives two tags.
        assertEquals(Arrays.asList("car", "fast"), owned.getTags());
        // The minimum price is the first entry of the price tier's list, read as an Amount of 99.
        assertEquals(new BigDecimal("99"), ((Amount) owned.getMinimumPrices().get(0)).getAmount());
        GameItem notOwned = new GameItem(new JSONObject("{\"id\":\"i2\",\"ownership\":null}"));
        assertFalse(notOwned.hasCreatedAt());
    }

    @Test
    public void achievementChangesWaitForSubmitAndMergeWithTheServer() throws Exception {
        AwardList awards = new AwardList("list", Arrays.asList("a.ace", "a.ram"));
        Achievement2 local = new Achievement2(awards.getAward("a.ace"));
        assertFalse(local.needsSubmit());
        // Changing the value locally marks the achievement for submit.
        local.setValue(40);
        assertTrue(local.needsSubmit());
        Achievement2 server = new Achievement2(awards, new JSONObject("{\"id\":\"x1\",\"award_identifier\":\"a.ace\",\"value\":60,\"achieved\":false}"));
        assertEquals(awards.getAward("a.ace"), server.getAward());
        // Merging with the server copy takes its value, 60 over the local 40, and clears the
        // pending submit.
        local.merge(server, false);
        assertEquals(60, local.getValue());
        assertFalse(local.needsSubmit());
        // A local achieved flag survives a merge with a server copy that is not achieved, and the
        // achievement stays pending.
        local.setAchieved();
        local.merge(server, false);
        assertTrue(local.isAchieved());
        assertTrue(local.needsSubmit());
        // updateFrom with a copy whose needs_submit is false clears the flag and takes over the
        // server id x1.
        local.updateFrom(new Achievement2(awards, local.toJson().put("needs_submit", false)), true);
        assertFalse(local.needsSubmit());
        assertEquals("x1", local.getIdentifier());
    }

    @Test
    public void amountsCompareInOneCurrencyOnly() throws Exception {
        Amount balance = new Amount(new JSONObject("{\"amount\":250,\"currency\":\"SLD\"}"));
        assertEquals("SLD", balance.getCurrencyCode());
        // 250 SLD compares below 10000 SLD.
        assertTrue(balance.compareTo(new Amount("SLD", new BigDecimal(10000))) < 0);
        try {
            // An amount in a different currency throws IllegalArgumentException instead of
            // returning a comparison.
            balance.compareTo(new Amount("EUR", BigDecimal.ONE));
            throw new AssertionError("compared across currencies");
        } catch (IllegalArgumentException expected) {
        }
        // A new User has no balance at all: null rather than zero.
        assertNull(new User().getBalance());
    }
}
