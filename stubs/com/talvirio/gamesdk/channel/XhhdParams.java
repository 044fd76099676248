package com.talvirio.gamesdk.channel;

import java.util.HashMap;
import java.util.Map;

/**
 * Host stand-in (the aggregator that loads channel plug-ins isn't served here):  the SDK params the host hands
 * to a channel plug-in, as keys and values.
 */
public class XhhdParams {
    private final Map<String, String> values = new HashMap<>();

    public XhhdParams put(String key, String value) {
        values.put(key, value);
        return this;
    }

    /** The value, or null when the host gave none. */
    public String getString(String key) {
        return values.get(key);
    }
}
