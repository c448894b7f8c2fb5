/*
 * Mirrors the native score struct that decode fills through its pointer argument. Its layout comes
 * from getFieldOrder.
 */
package com.selvara.jna.datagrid.decoder.model;

import com.sun.jna.Structure;

import java.util.Arrays;
import java.util.List;

public class S2iDatagridDecodeScore extends Structure {
    public float imageQuality;
    public int nanoGridCoefficient;
    public int nanoGridThreshold;
    public int epicValidate;
    /**
     * Static, so JNA leaves it out of the layout; it only sets the size of epic_data.
     */
    public static final int EPIC_DATA_LENGTH = 2700;
    public byte[] epic_data = new byte[EPIC_DATA_LENGTH];

    public static class ByReference extends S2iDatagridDecodeScore implements Structure.ByReference {
    }

    public static class ByValue extends S2iDatagridDecodeScore implements Structure.ByValue {
    }

    protected List getFieldOrder() {
        return Arrays.asList("imageQuality", "nanoGridCoefficient", "nanoGridThreshold", "epicValidate", "epic_data");
    }
}
