package com.scoreloop.client.android.core.config;

/**
 * Denotes a gender together with its one-letter code.
 */
public enum Gender {
    FEMALE("f"), MALE("m"), UNKNOWN("?");

    private String code;

    /**
     * The code is the one-letter form, with "?" for an unknown gender.
     */
    Gender(String code) {
        this.code = code;
    }

    public final String getCode() {
        return code;
    }

}
