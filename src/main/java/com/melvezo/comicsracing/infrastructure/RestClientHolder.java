/*
 * A plain holder for a RestTemplate, its base URL, an initialized flag and the ComicsApiClient
 * settings it was built with.
 */
package com.melvezo.comicsracing.infrastructure;

import org.springframework.web.client.RestTemplate;

class RestClientHolder {
    /**
     * The constructor sets only settings, so restTemplate and baseUrl stay null and initialized
     * stays false until other code assigns them.
     */
    public RestTemplate restTemplate;
    public boolean initialized;
    public String baseUrl;
    final ComicsApiClient settings;
    RestClientHolder(ComicsApiClient settings){
        this.settings = settings;
    }
}
