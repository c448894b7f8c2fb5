/*
 * Describes one encode request to native code. The public fields form the struct in getFieldOrder
 * order, and the nested ByValue subclass is the type S2iDatagridEncoder.encode takes. The enums
 * list numbered or named options.
 */
package com.selvara.jna.datagrid.encoder.model;

import com.sun.jna.Structure;

import java.util.Arrays;
import java.util.List;

public class S2iDatagridEncodeParam extends Structure {

    /**
     * data, logo_file and output_path are fixed byte buffers, not Strings. Text has to be encoded
     * and copied in, and content longer than 10240 or 256 bytes cannot fit.
     */
    public byte[] data = new byte[10240];
    public int data_len;
    public byte[] logo_file = new byte[256];
    public byte[] output_path = new byte[256];
    public int code_type;
    public int code_mode;
    public int fec;
    public int use_logo;
    public int rsa;
    public int print_dpi;
    public int content_type;
    public int content_one_length;
    public int content_two_length;
    public int encoding;
    public byte[] data_ext = new byte[38];

    public S2iDatagridEncodeParam() {
        super();
    }

    public static class ByReference extends S2iDatagridEncodeParam implements Structure.ByReference {
    }

    public static class ByValue extends S2iDatagridEncodeParam implements Structure.ByValue {
    }


    /**
     * The list must name every field exactly and in native order. A missing or misspelled name
     * makes JNA reject the layout.
     */
    protected List getFieldOrder() {
        return Arrays.asList("data", "data_len", "logo_file", "output_path",
                "code_type", "code_mode", "fec", "use_logo", "rsa", "print_dpi",
                "content_type","content_one_length","content_two_length",  "encoding", "data_ext");
    }

    /**
     * No explicit numbers, so only ordinal() tells the constants apart: FEC_SYS is 0 and FEC_EVL
     * is 1.
     */
    public enum FEC {
        FEC_SYS,
        FEC_EVL
    }

    public enum CODE_MODE {
        CODEMODE_HD,
        CODEMODE_UHD
    }

    /**
     * key matches declaration order, 0 to 4, and value is a name string. For example,
     * TEXT_ENCODING_GB_18030 has key 2 and value "GB18030".
     */
    public enum TEXT_ENCODING {
        TEXT_ENCODING_UTF8(0, "UTF-8"),
        TEXT_ENCODING_NONE(1, "BINARY"),
        TEXT_ENCODING_GB_18030(2, "GB18030"),
        TEXT_ENCODING_ASCII(3, "ASCII"),
        TEXT_ENCOING_MAC_CYRILLIC(4, "MacCyrillic");
        public int key;
        public String value;

        TEXT_ENCODING(int key, String value) {
            this.key = key;
            this.value = value;
        }

    }

    /**
     * Keys run 0 to 7 in declaration order, and each value repeats the constant's own name.
     */
    public enum CONTENT_TYPE {
        CONTENT_TYPE_RAW(0, "CONTENT_TYPE_RAW"),
        CONTENT_TYPE_TEXT(1, "CONTENT_TYPE_TEXT"),
        CONTENT_TYPE_TEXT_IMAGE(2, "CONTENT_TYPE_TEXT_IMAGE"),
        CONTENT_TYPE_IMAGE(3, "CONTENT_TYPE_IMAGE"),
        CONTENT_TYPE_VCARD_IMAGE(4, "CONTENT_TYPE_VCARD_IMAGE"),
        CONTENT_TYPE_PDF(5, "CONTENT_TYPE_PDF"),
        CONTENT_TYPE_WORD(6, "CONTENT_TYPE_WORD"),
        CONTENT_TYPE_SIGNATURE(7, "CONTENT_TYPE_SIGNATURE");
        public int key;
        public String value;

        CONTENT_TYPE(int key, String value) {
            this.key = key;
            this.value = value;
        }

    }
}
