/*
 * Mirrors the native encoder's input struct for JNA: fixed-size byte arrays sit inline and int
 * fields carry codes, so callers set the fields and pass a ByReference instance to encode, which
 * JNA writes to native memory before the call. The nested enums pair each native code (key) with a
 * readable or numeric meaning (values). Their keys are what go into stamp_style, stamp_type,
 * encryption_mode, coding_mode, print_dpi, image_format and color_space.
 */
package com.selvara.jna.nanogrid.encoder.model;

import com.selvara.jna.model.Uint32_t;
import com.sun.jna.Structure;

import java.util.Arrays;
import java.util.List;

/**
 * 定义了S2iCodeEncoder的输入参数
 */
public class S2iEncodeParam extends Structure {
    /**
     * 需要编码到纳米栅防伪码内部的数据
     */
    public byte[] data = new byte[128];
    /**
     * data的有效长度
     */
    public int data_len;
    /**
     * logo图片，路径格式为UTF-8编码, 仅当stamp_style = S2I_LC_LOGO时有效。
     */
    public byte[] logo_file = new byte[256];
    /**
     * 背景图片，路径格式为UTF-8编码, 仅当stamp_style = S2I_LC_DATA时有效。
     */
    public byte[] background_file = new byte[256];
    /**
     * 输出图片的完整路径，格式为UTF-8编码。
     */
    public byte[] output_path = new byte[256];
    /**
     * 编码样式:见lc_stamp_style_t
     */
    public int stamp_style;
    /**
     * 模板类型:见stamp_type_t
     */
    public int stamp_type;
    /**
     * 编码加密模式:见encryption_mode_t
     */
    public int encryption_mode;
    /**
     * 文本编码方式，默认为UTF-8编码
     */
    public int coding_mode;
    /**
     * 防伪码使用目的：0：用于产品序列号；1：用于防伪防串货
     */
    public int use_mode;
    /**
     * 生成图片分辨率:见lc_dpi_t
     */
    public int print_dpi;
    /**
     * 是否需要带控制边框符号:见lc_border_t
     */
    public int border;
    /**
     * 生成图像类型（bmp or tif）:见lc_image_format_t
     */
    public int image_format;
    /**
     * 目标图片的色彩空间:见lc_color_space_t
     */
    public int color_space;
    /**
     * 品牌加密CLIENT_ID
     */
    public int client_id;
    /**
     * 品牌加密CLIENT_ID下的产品ID
     */
    public int product_id;
     /**
     * 序列号(电码表所记录的序列号)
     */
    public Uint32_t serial_number;
    /**
     * 品牌拥有者名称utf-8编码
     */
    public byte[] brand_owner_name = new byte[36];
    /**
     * 防伪码尺寸缩小百分比: 0:100%,1:50%
     */
    public int no2x;

    /**
     * 二维码和devcode间的编码距离
     */
    public int qrcode_offset_x;
    public int qrcode_offset_y;
    public int qrcode_factor;

    public S2iEncodeParam() {
        super();
    }

    /**
     * 当作为方法参数时使用的内部类，传参数时需要使用此类
     */
    public static class ByReference extends S2iEncodeParam implements Structure.ByReference {

    }

    /**
     * 当作为方法结果时使用的内部类
     */
    public static class ByValue extends S2iEncodeParam implements Structure.ByValue {

    }

    @Override
    protected List getFieldOrder() {
        // JNA lays out memory in exactly this order, which must match the native struct, and every
        // name must equal a public field. With 4-byte ints, data fills bytes 0 to 127, data_len
        // sits at 128, logo_file at 132, background_file at 388, output_path at 644 and
        // stamp_style at 900.
        return Arrays.asList("data", "data_len", "logo_file",
                "background_file", "output_path", "stamp_style",
                "stamp_type", "encryption_mode",
                "coding_mode", "use_mode", "print_dpi",
                "border", "image_format", "color_space",
                "client_id", "product_id","serial_number",
                "brand_owner_name", "no2x",
                "qrcode_offset_x","qrcode_offset_y","qrcode_factor");
    }

    /**
     * print_dpi takes key, not the DPI figure: for 600 DPI write DPI._600.key, which is 2, while
     * key 0 is treated as the 2000 DPI default.
     */
    public enum DPI{

        _UNDEFINED(0,2000),  // 未定义（默认），使用2000 DPI
        _300(1,300),
        _600(2,600),
        _700(3,700),
        _800(4,800),
        _900(5,900),
        _1000(6,1000),
        _1100(7,1100),
        _1200(8,1200),
        _2000(9,2000),
        _2400(10,2400),
        _4000(11,4000),
        _4800(12,4800),
        _6000(13,6000),
        _9600(14,9600);
        public int key;
        public int values;

        DPI(int key, int values) {
            this.key = key;
            this.values = values;
        }
    }
    /**
     * image_format takes key; key 1 pairs with the extension string tif.
     */
    public enum IMAGE_FORMAT {
        BMP(0,"bmp"),
        TMF(1,"tif");
        public int key;
        public String values;

        IMAGE_FORMAT(int key, String values) {
            this.key = key;
            this.values = values;
        }
    }
    /**
     * coding_mode takes key, and values is only a label, for example GB18030 is key 2.
     */
    public enum CODING_MODE {
        UTF8(0,"UTF-8"),
        BINARY(1,"BINARY"),
        GB18030(2,"GB18030"),
        ASCII(3,"ASCII"),
        CYRILLIC(4,"MacCyrillic"); // 俄语
        public int key;
        public String values;

        CODING_MODE(int key, String values) {
            this.key = key;
            this.values = values;
        }
    }
    /**
     * stamp_style takes key, for example S2I_LC_LOGO.key is 3, the style under which logo_file is
     * read; values holds display labels only.
     */
    public enum STAMP_STYLE {
        S2I_LC_DATA (0,"普通模式"),        //    普通模式
        S2I_LC_CONST_BRIGHT (1,"高亮模式"), //    高亮模式
        S2I_LC_CONST_DARK (2,"阴影模式"),       //     阴影模式
        S2I_LC_LOGO (3,"logo模式");            //  logo模式
        public int key;
        public String values;

        STAMP_STYLE(int key, String values) {
            this.key = key;
            this.values = values;
        }
    }
    /**
     * Keys are not contiguous (2, 4, 5, 7, 8), so stamp_type must be set from key, not ordinal(),
     * which for ST30X30S would give 1 instead of 4.
     */
    public enum STAMP_TYPE {
        ST30X30(2,"STAMPTYPE_ST30X30"),
        ST30X30S(4,"STAMPTYPE_ST30X30S"),
        ST30X30R(5,"STAMPTYPE_ST30X30R"),
        ST30X30QRCODE(7,"STAMPTYPE_ST30X30QRCODE"),
        ST30X30LOGO(8,"STAMPTYPE_ST30X30LOGO");
        public int key;
        public String values;

        STAMP_TYPE(int key, String values) {
            this.key = key;
            this.values = values;
        }
    }
    public enum COLOR_SPACE {
        COLOR_RGB(0,"COLOR_RGB"),
        COLOR_CMYK(1,"COLOR_CMYK"),
        COLOR_1BIT(2,"COLOR_1BIT");
        public int key;
        public String values;

        COLOR_SPACE(int key, String values) {
            this.key = key;
            this.values = values;
        }
    }

    /**
     * encryption_mode takes key, from 0 for no encryption up to 4 for SM4.
     */
    public enum ENCRYPTION_MODE {
        NO(0,"无加密"),
        SYMMETRY(1,"对称加密"),
        RSA(2,"RSA加密"),
        SM2(3,"SM2加密"),
        SM4(4,"SM4加密");

        public int key;
        public String values;

        ENCRYPTION_MODE(int key, String values) {
            this.key = key;
            this.values = values;
        }
    }
}
