package com.selvara.jna.nanogrid.decoder.model;

import com.sun.jna.Structure;

import java.util.Arrays;
import java.util.List;

/**
 * Filled through score_out by the EPIC verify call. The layout is one int followed by two floats,
 * 12 bytes in total.
 */
public class S2iDecodeEpicScore extends Structure {
    public int validate;       ///< 验证结果
    public float score;        ///< 验证得分
    public float threshold;    ///< 验证阈值

    public S2iDecodeEpicScore() {
        super();
    }

    /**
     * Structure implementation that is equivalent to a pointer.
     */
    public static class ByReference extends S2iDecodeEpicScore implements Structure.ByReference {
    }

    /**
     * Structure implementation that is equivalent to the struct itself (by
     * value).
     */
    public static class ByValue extends S2iDecodeEpicScore implements Structure.ByValue {
    }

    protected List getFieldOrder() {
        return Arrays.asList("validate", "score", "threshold");
    }
}
