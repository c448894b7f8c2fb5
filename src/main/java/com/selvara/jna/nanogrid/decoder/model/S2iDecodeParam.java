/*
 * JNA mapping of the decoded payload record that the decode functions fill through the ByReference
 * subclass. Scalar fields, unsigned 4-byte Uint32_t values and three fixed-length byte arrays are
 * laid out in the order that getFieldOrder returns.
 */
package com.selvara.jna.nanogrid.decoder.model;

import com.selvara.jna.model.Uint32_t;
import com.sun.jna.Structure;

import java.util.Arrays;
import java.util.List;

public class S2iDecodeParam extends Structure {
    public int version_major;                           ///< 版本号（主版本号）
    public int version_minor;                           ///< 版本号（次版本号）
    public Uint32_t timestamp;                         ///< 编码时间戳（若为0则不使用时间戳数据）
    public int client_id;                               ///< 使用方编号（S2i下发给客户的编号，每个客户编号唯一）
    public int product_id;                              ///< 产品编号（每个客户有多个产品，每个产品对应一个编号）
    public Uint32_t serial_number;                     ///< 图片序列号（图片唯一编号，但使用者请注意序列号的范围不要大于最大值UINT_MAX，否则产生溢出）
    public Uint32_t codemeter_encoder_sn;              ///< 绿色CodeMeter序列号（纳米图编码工具（加密工具）使用到的绿色CodeMeter中写入的序列号）
    public Uint32_t codemeter_decoder_sn;              ///< 绿色CodeMeter序列号（纳米图解码工具使用到的绿色CodeMeter中写入的序列号）
    /**
     * JNA sizes the struct from these array lengths (36, 128 and 8 bytes) and embeds the arrays
     * inline, not as pointers. The arrays must therefore exist before the layout is first
     * computed, and their lengths set the record size.
     */
    public byte[] brand_owner_name = new byte[36];          ///< 品牌所有者名称（客户的名称）
    public byte[] data = new byte[128];                                                 ///< 用户自定义数据（根据客户的需求，可以定义自己的一些个性化数据）
    public int data_len;                               ///< 用户自定义数据长度(128字节以内)
    public byte[] des_password = new byte[8];                    ///< 密钥（8个字节按字节序存放，作为端序转换为双字按DES加密模式输入，若全部为0则不启用DES解密）
    public Uint32_t unique_number;                     ///< 唯一编码数据（用于物品的唯一标识码）
    public int stamp_type;                             ///< 防伪码样式（EN_S2I_STAMP_TYPE_EMBEDDED，纳米码样式为嵌入式；EN_S2I_STAMP_TYPE_PERIPHERAL，纳米码样式为外围式）
    public int stamp_style;                            ///< 防伪码部位（EN_S2I_STAMP_STYLE_TOP_NANO_CODE，图形上方嵌入纳米码；EN_S2I_STAMP_STYLE_BOTTOM_NANO_CODE，图形下方嵌入纳米码；EN_S2I_STAMP_STYLE_INNER_FRAME_NANO_CODE，内框纳米码；EN_S2I_STAMP_STYLE_OUTSIDE_FRAME_NANO_CODE，外框纳米码；）

    public int encryption_mode;  ///< 编码加密模式
    public int coding_mode;      ///< 编码模式 visual / invisiable
    public int use_mode;         ///< 客户使用模式 basic / Pro
    public int print_dpi;        ///< 打印精度

    public S2iDecodeParam() {
        super();
    }

    /**
     * Structure implementation that is equivalent to a pointer.
     */
    public static class ByReference extends S2iDecodeParam implements Structure.ByReference {
    }

    /**
     * Structure implementation that is equivalent to the struct itself (by
     * value).
     */
    public static class ByValue extends S2iDecodeParam implements Structure.ByValue {
    }

    /**
     * Declares the native layout. Adding, removing or reordering a name shifts the offsets of
     * every later field and must mirror the native struct. Each name must match a public field.
     */
    protected List getFieldOrder() {
        return Arrays.asList("version_major", "version_minor", "timestamp", "client_id", "product_id", "serial_number", "codemeter_encoder_sn", "codemeter_decoder_sn", "brand_owner_name", "data", "data_len", "des_password", "unique_number", "stamp_type", "stamp_style", "encryption_mode", "coding_mode", "use_mode", "print_dpi");
    }

    /**
     * Lists only the scalar and Uint32_t fields. The brand_owner_name, data and des_password byte
     * arrays are left out. A Uint32_t field that has not yet been filled from native memory is
     * still null and prints as "null".
     */
    @Override
    public String toString() {
        return "S2iDecodeParam{" +
                "version_major=" + version_major +
                ", version_minor=" + version_minor +
                ", timestamp=" + timestamp +
                ", client_id=" + client_id +
                ", product_id=" + product_id +
                ", serial_number=" + serial_number +
                ", codemeter_encoder_sn=" + codemeter_encoder_sn +
                ", codemeter_decoder_sn=" + codemeter_decoder_sn +
                ", data_len=" + data_len +
                ", unique_number=" + unique_number +
                ", stamp_type=" + stamp_type +
                ", stamp_style=" + stamp_style +
                ", encryption_mode=" + encryption_mode +
                ", coding_mode=" + coding_mode +
                ", use_mode=" + use_mode +
                ", print_dpi=" + print_dpi +
                '}';
    }
}
