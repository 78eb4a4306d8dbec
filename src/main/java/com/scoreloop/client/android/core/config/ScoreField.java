/*
 * Names the score fields a ScoreOrdering can sort by. The names must match the text of the
 * ordering exactly.
 */
package com.scoreloop.client.android.core.config;

/**
 * Fields of a score that an ordering can sort by.
 */
public enum ScoreField {
    Result, MinorResult, Level
}
