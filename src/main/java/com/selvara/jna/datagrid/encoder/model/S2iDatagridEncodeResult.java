/*
 * Holds the output that s2i_encode writes through its pointer argument. JNA reads these fields
 * back after the call, in getFieldOrder order.
 */
package com.selvara.jna.datagrid.encoder.model;

import com.selvara.jna.model.Uint32_t;
import com.sun.jna.Structure;

import java.util.Arrays;
import java.util.List;

public class S2iDatagridEncodeResult extends Structure {
    public int version_major;
    public Uint32_t timestamp;
    public int client_id;
    public int product_id;
    public Uint32_t serial_number;
    public Uint32_t codemeter_encoder_sn;
    /**
     * brand_owner_name and output_file are fixed byte buffers of 34 and 256 bytes. Any text the
     * native side returns has to be decoded from bytes by the caller.
     */
    public byte[] brand_owner_name = new byte[34];
    public byte[] output_file = new byte[256];
    public int license_type;
    public int marjor_version;
    public int minor_version;
    public int revision_number;

    public S2iDatagridEncodeResult() {
        super();
    }

    protected List getFieldOrder() {
        return Arrays.asList("version_major", "timestamp", "client_id", "product_id", "serial_number",
                "codemeter_encoder_sn", "brand_owner_name", "output_file", "license_type",
                "marjor_version", "minor_version", "revision_number");
    }


    public static class ByReference extends S2iDatagridEncodeResult implements Structure.ByReference {
    }

    public static class ByValue extends S2iDatagridEncodeResult implements Structure.ByValue {
    }

}
