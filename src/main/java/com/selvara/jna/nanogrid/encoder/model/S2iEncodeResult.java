/*
 * JNA structure the native encode call fills with what it produced: version, timestamp, the
 * client, product and serial numbers used, the encoder's serial number and the output image path.
 * It is passed as ByReference, so JNA reads native memory back into these fields after the call.
 * The two byte arrays are inline buffers of 36 and 256 bytes, and getFieldOrder must match the
 * native layout.
 */
package com.selvara.jna.nanogrid.encoder.model;

import com.selvara.jna.model.Uint32_t;
import com.sun.jna.Structure;

import java.util.Arrays;
import java.util.List;

/**
 * 返回编码后，结果结构体
 */
public class S2iEncodeResult extends Structure {
    public int version_major;             ///< 主版本号
    public Uint32_t timestamp;           ///< 时间戳
    public int client_id;                 ///< 品牌加密CLIENT_ID
    public int product_id;                ///< 产品ID
    public Uint32_t serial_number;            ///< 序列号
    public Uint32_t codemeter_encoder_sn;      ///< 电码表编码器的序列号
    public byte[] brand_owner_name = new byte[36];     ///< 品牌名称
    public byte[] output_file = new byte[256]; ///<图片路径名


    public S2iEncodeResult() {
        super();
    }

    /**
     * 当作为方法参数时使用的内部类，传参数时需要使用此类
     */
    public static class ByReference extends S2iEncodeResult implements Structure.ByReference {

    }

    /**
     * 当作为方法结果时使用的内部类
     */
    public static class ByValue extends S2iEncodeResult implements Structure.ByValue {

    }

    @Override
    protected List getFieldOrder() {
        return Arrays.asList("version_major", "timestamp", "client_id",
                "product_id", "serial_number", "codemeter_encoder_sn",
                "brand_owner_name", "output_file");
    }
}
