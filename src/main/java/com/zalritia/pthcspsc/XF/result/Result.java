/*
 * Wraps the nested map that XmlResultParser builds, and getDecoderJson hands back that same map
 * instance.
 */
package com.zalritia.pthcspsc.XF.result;

import java.util.Map;

/**
 * A parsed evaluation result.
 */
public class Result {

    private final Map<String, Object> decoderJson;

    public Result(Map<String, Object> decoderJson) {
        this.decoderJson = decoderJson;
    }

    public Map<String, Object> getDecoderJson() {
        return decoderJson;
    }
}
