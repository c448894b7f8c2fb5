/*
 * JNA structure for the encoder's codemeter data, passed to the native init call next to
 * S2iEncodeInfo. init declares it as a plain Structure parameter, which JNA passes by pointer and
 * reads back afterwards, so once init returns the fields hold what the library wrote, such as the
 * remaining count and the next serial number. getFieldOrder fixes the layout, with
 * brand_owner_name as a 36-byte inline buffer between product_id and rest_count.
 */
package com.selvara.jna.nanogrid.encoder.model;

import com.selvara.jna.model.Uint32_t;
import com.sun.jna.Structure;

import java.util.Arrays;
import java.util.List;

/**
 * 定义了电码表的输入输出参数
 */
public class S2iNanogridCodemeterInfo extends Structure {
    public Uint32_t codemeter_encoder_sn;                  ///< 电码表编码器的序列号
    public Uint32_t expire_time;                           ///< 电码表过期时间戳
    public int client_id;                               ///< 客户品牌ID
    public int product_id;                              ///< 产品ID
    public byte[] brand_owner_name = new byte[36];  ///< 品牌拥有者名称
    public int rest_count;                              ///< 可使用计数
    public int next_serial_number;                      ///< 下一次使用的序列号

    public S2iNanogridCodemeterInfo() {
        super();
    }

    /**
     * 当作为方法参数时使用的内部类，传参数时需要使用此类
     */
    public static class ByReference extends S2iNanogridCodemeterInfo implements Structure.ByReference {

    }

    /**
     * 当作为方法结果时使用的内部类
     */
    public static class ByValue extends S2iNanogridCodemeterInfo implements Structure.ByValue {

    }

    @Override
    protected List getFieldOrder() {
        return Arrays.asList("codemeter_encoder_sn", "expire_time",
                "client_id", "product_id", "brand_owner_name",
                "rest_count", "next_serial_number");
    }
}
