/*
 * Packed JNA mapping of the EPIC header that s2i_nanogrid_parser_epic_header fills through its
 * ByReference subclass. Field offsets follow the declaration order with no padding, which gives a
 * record of 62 bytes.
 */
package com.selvara.jna.nanogrid.decoder.model;

import com.sun.jna.Structure;

import java.util.Arrays;
import java.util.List;

public class S2iEpicHeader extends Structure {
    public byte[] mark = new byte[3];      ///< 七层编码标识符
    public byte version;      ///< EPIC编码协议版本号
    public short header_len;             ///< 7层编码数据头长度
    public short epic_layer_a_len;       ///< A层数据长度
    public short epic_layer_b_len;       ///< B层数据长度
    public short epic_layer_c_len;       ///< C层数据长度
    public short decoder_major_version;  ///< S2i纳米码解码器主版本号
    public short decoder_minor_version;  ///< S2i纳米码解码器副版本号）
    public short decoder_revision_number;///< S2I纳米码解码器修订号）
    public int create_timestamp;          ///< EPIC七层码生成时间戳（UTC表示法）
    public int decode_timestamp;          ///< EPIC七层码解码时间戳（UTC表示法）
    public int create_codemeter;          ///< 创建七层码的绿色CodeMeter设备号
    public int decode_codemeter;          ///< 解码七层码的绿色CodeMeter设备号
    public float image_quality;              ///< 图片质量分数（0-5.00），分数大于3时才开启解码
    public short nanogrid;                   ///< 纳米码评估值（0-1024）
    public byte code_type;              ///< 编码方式
    public byte code_style;              ///< 编码部位
    public byte dpi;                     ///< 打印精度（0表示600dpi，1表示1200dpi）
    public byte[] flags = new byte[3];        ///< 附加信息（用于拓展标识信息，0：纳米码未启用前缀码；1：启用前缀码）
    public byte[] serial_number = new byte[16];                   ///< 打印专属标识

    public S2iEpicHeader() {
        super();
        // ALIGN_NONE removes all padding, so each field starts right after the one before it. For
        // example, mark (3 bytes), version (1) and seven shorts (14) put create_timestamp at
        // offset 18; default alignment would pad it to 20. This must run in the constructor,
        // before JNA first computes the layout.
        setAlignType(Structure.ALIGN_NONE);
    }

    /**
     * Structure implementation that is equivalent to a pointer.
     */
    public static class ByReference extends S2iEpicHeader implements Structure.ByReference {
    }

    /**
     * Structure implementation that is equivalent to the struct itself (by
     * value).
     */
    public static class ByValue extends S2iEpicHeader implements Structure.ByValue {
    }

    /**
     * Sets both the order and, with no padding, the exact byte offsets. The four ints end at
     * offset 34, image_quality at 38 and nanogrid at 40, followed by three single bytes, the
     * 3-byte flags and the 16-byte serial_number, ending at 62.
     */
    protected List getFieldOrder() {
        return Arrays.asList("mark", "version", "header_len", "epic_layer_a_len", "epic_layer_b_len", "epic_layer_c_len", "decoder_major_version", "decoder_minor_version", "decoder_revision_number", "create_timestamp", "decode_timestamp", "create_codemeter", "decode_codemeter", "image_quality", "nanogrid", "code_type", "code_style", "dpi", "flags", "serial_number");
    }
}
