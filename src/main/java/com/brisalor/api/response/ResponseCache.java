/*
 * Holds cached responses in a map keyed by string, where lookup returns null for any key with no
 * entry.
 */
package com.brisalor.api.response;

import java.util.HashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Maps keys to cached responses.
 */
public class ResponseCache extends BaseResponse {

    /**
     * This class's Logger instance.
     */
    private static final Logger logger = LoggerFactory.getLogger(ResponseCache.class);

    private HashMap<String,CachedResponse> entries = new HashMap<>();

    public final CachedResponse lookup(String key) {
        return entries.get(key);
    }
}
