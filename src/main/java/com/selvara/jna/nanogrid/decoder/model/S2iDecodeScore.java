package com.selvara.jna.nanogrid.decoder.model;

import com.sun.jna.Structure;

import java.util.Arrays;
import java.util.List;

/**
 * Four 32-bit scalars (16 bytes) followed by the inline EPIC buffer, filled by the decode calls.
 */
public class S2iDecodeScore extends Structure {
    public float imageQuality;                                       ///< 图片质量分数:0~12　图片质量分数大于３，解码才会进行
    public int nanoGridCoefficient;                                   ///< 纳米码评估值:0~1024
    public int nanoGridThreshold;                                     ///< 纳米码阈值:0~1024
    public int epicValidate;                                          ///< 七层数据有效性：-1，非真假　0，数据无效　1，数据有效
    /**
     * Default alignment pads 16 + 2762 = 2778 bytes up to 2780, a multiple of 4.
     */
    public static final int EPIC_DATA_LENGTH = 2762;
    public byte[] epic_data = new byte[EPIC_DATA_LENGTH];     ///< 七层数据

    public S2iDecodeScore() {
        super();
    }

    /**
     * Structure implementation that is equivalent to a pointer.
     */
    public static class ByReference extends S2iDecodeScore implements Structure.ByReference {
    }

    /**
     * Structure implementation that is equivalent to the struct itself (by
     * value).
     */
    public static class ByValue extends S2iDecodeScore implements Structure.ByValue {
    }

    protected List getFieldOrder() {
        return Arrays.asList("imageQuality", "nanoGridCoefficient", "nanoGridThreshold", "epicValidate", "epic_data");
    }
}
