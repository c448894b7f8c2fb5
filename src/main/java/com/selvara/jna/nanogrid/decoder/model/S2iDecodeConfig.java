package com.selvara.jna.nanogrid.decoder.model;

import com.sun.jna.Structure;

import java.util.Arrays;
import java.util.List;

/**
 * Three consecutive 32-bit ints passed by reference into each decode call. Field order here must
 * match the native struct exactly.
 */
public class S2iDecodeConfig extends Structure {
    public int calculate_epic;            ///< 是否解码EPIC七层数据（0:否；1:是）
    public int check_nano;                ///< 是否检测有无纳米码（0:否；1:是）
    public int erosion_size;              ///< 腐蚀的大小

    public S2iDecodeConfig() {
        super();
    }

    /**
     * Structure implementation that is equivalent to a pointer.
     */
    public static class ByReference extends S2iDecodeConfig implements Structure.ByReference {
    }

    /**
     * Structure implementation that is equivalent to the struct itself (by
     * value).
     */
    public static class ByValue extends S2iDecodeConfig implements Structure.ByValue {
    }

    protected List getFieldOrder() {
        return Arrays.asList("calculate_epic", "check_nano", "erosion_size");
    }
}
