/*
 * Holds a read-only map from internal effect keys to the names shown to users, for example
 * "whoosh" to "In & Out" and "cascade" to "Point Blank".
 */
package com.ixverio.videointro.datas;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class Effects {
    public static final Map<String,String> marketMap;
    static {
        Map<String,String> aMap = new HashMap<String, String>();
        aMap.put("bars", "Dash");
        aMap.put("blink", "Blink");
        aMap.put("cascade", "Point Blank");
        aMap.put("cross", "Lines");
        aMap.put("dandy", "Cast");
        aMap.put("falling", "Trailer");
        aMap.put("focus", "Focus");
        aMap.put("framed", "Framed");
        aMap.put("hatches", "Daring");
        aMap.put("stopmo", "Stopmo");
        aMap.put("initial", "Letter");
        aMap.put("label", "Tag");
        aMap.put("layered", "Joy");
        aMap.put("masking", "Mask");
        aMap.put("meme", "Meme");
        aMap.put("mtv", "Trend");
        aMap.put("number", "Number");
        aMap.put("quote", "Quoted");
        aMap.put("radical", "Display");
        aMap.put("slicing", "Sliced");
        aMap.put("spatter", "Splash");
        aMap.put("whoosh", "In & Out");
        // Wrapped so callers cannot change it: put throws UnsupportedOperationException, and get
        // returns null for any key not listed above.
        marketMap = Collections.unmodifiableMap(aMap);
    }
}
