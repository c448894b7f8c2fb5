/*
 * JNA mapping of the version and capability record that s2i_nanogrid_decode_init fills through its
 * ByReference subclass. After that call returns, the fields are read back from native memory.
 */
package com.selvara.jna.nanogrid.decoder.model;

import com.selvara.jna.model.Uint32_t;
import com.sun.jna.Structure;

import java.util.Arrays;
import java.util.List;

public class S2iDecodeInfo extends Structure {
    public int marjor_version;
    public int minor_version;
    public int revision_number;
    public Uint32_t codemeter_decoder_sn;
    public int has_decode;
    public int has_nano;
    public int has_epic;
    public int show_score;

    public S2iDecodeInfo() {
        super();
    }

    /**
     * Structure implementation that is equivalent to a pointer.
     */
    public static class ByReference extends S2iDecodeInfo implements Structure.ByReference {
    }

    /**
     * Structure implementation that is equivalent to the struct itself (by
     * value).
     */
    public static class ByValue extends S2iDecodeInfo implements Structure.ByValue {
    }

    /**
     * Gives the native field sequence. Each name must exactly match a public field, or JNA rejects
     * the layout. codemeter_decoder_sn takes 4 bytes, because Uint32_t is a 4-byte IntegerType.
     */
    protected List getFieldOrder() {
        return Arrays.asList("marjor_version", "minor_version", "revision_number", "codemeter_decoder_sn", "has_decode", "has_nano", "has_epic", "show_score");
    }
}
