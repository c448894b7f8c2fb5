/*
 * Mirrors a native decode-parameter struct for JNA. The public instance fields, in the order given
 * by getFieldOrder, define the memory layout. The nested ByReference and ByValue subclasses choose
 * whether a call receives a pointer or a copy.
 */
package com.selvara.jna.datagrid.decoder.model;

import com.sun.jna.Structure;

import java.util.Arrays;
import java.util.List;

public class S2iDatagridDecodeParam extends Structure {

    public int code_type;
    /**
     * The array lengths set here fix the struct's size and the offset of every later field, so
     * they must match the native declaration.
     */
    public byte[] data = new byte[10240];
    public int data_len;
    public int timestamp;
    public int codemeter_sn;
    public  byte client_name[] = new byte[34];
    public byte serial_number[] = new byte[17];
    public int rsa;
    public int fec;
    public int code_mode;
    public int content_type;
    public int content_one_length;
    public int content_two_length;
    public int encoding;
    public int license_type;
    public int use_logo;
    public int marjor_version;
    public int minor_version;
    public int revision_number;
    public int oversampling;
    public  byte data_ext[] = new byte[38];
    public  byte version;

    public S2iDatagridDecodeParam() {
        super();
    }

    /**
     * Names must equal the field names exactly, including "marjor_version", and follow native
     * member order. A new field has to be added here at its native position.
     */
    protected List getFieldOrder() {
        return Arrays.asList("code_type", "data", "data_len", "timestamp", "codemeter_sn",
                "client_name", "serial_number", "rsa", "fec", "code_mode","content_type","content_one_length",
                "content_two_length", "encoding", "license_type", "use_logo", "marjor_version", "minor_version",
                "revision_number", "oversampling", "data_ext", "version");
    }

    public static class ByReference extends S2iDatagridDecodeParam implements Structure.ByReference {
    }

    public static class ByValue extends S2iDatagridDecodeParam implements Structure.ByValue {
    }

}
