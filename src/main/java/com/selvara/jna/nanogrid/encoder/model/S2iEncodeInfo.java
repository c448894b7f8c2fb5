/*
 * JNA structure of three ints that the native init call fills with the library's version numbers;
 * init takes the ByReference subclass, so JNA passes a pointer and copies the values back after
 * the call.
 */
package com.selvara.jna.nanogrid.encoder.model;

import com.sun.jna.Structure;

import java.util.Arrays;
import java.util.List;

/**
 * 版本信息
 */
public class S2iEncodeInfo extends Structure {
    public int marjor_version;           ///< 版本信息：主版本号
    public int minor_version;            ///< 版本信息：次版本号
    public int revision_number;          ///< 版本信息：修订号

    public S2iEncodeInfo() {
        super();
    }

    /**
     * 当作为方法参数时使用的内部类，传参数时需要使用此类
     */
    public static class ByReference extends S2iEncodeInfo implements Structure.ByReference {

    }

    /**
     * 当作为方法结果时使用的内部类
     */
    public static class ByValue extends S2iEncodeInfo implements Structure.ByValue {

    }

    @Override
    protected List getFieldOrder() {
        return Arrays.asList("marjor_version",
                "minor_version", "revision_number");
    }
}
