/*
 * Receives detection output from the native library as a JNA structure laid out in the order
 * getFieldOrder gives. When passed as a call argument, JNA writes the Java fields to native memory
 * before the call and reads them back after it. The fields therefore hold the native results once
 * the call returns.
 */
package com.selvara.jna.s2idetect.model;

import com.sun.jna.Structure;

import java.util.Arrays;
import java.util.List;

/**
 * The struct containing the result from the detection.
 */
public class SlaviDetectResult extends Structure {

    public int mseq_x1;
    public int mseq_x2;
    public int mseq_x1_intensitive;
    public int mseq_x2_intensitive;
    public float mseq_x1_snr;
    public float mseq_x2_snr;
    public int dist_bw;
    public int sharpness;
    public int brightness;
    public int detect_rotate;
    public float rescale_factor;
    public float rescale_factor_first;
    public int detectState;
    public int max_mean_index;
    public int max_mean_index_first;
    public int major_version;
    public int minor_version;
    public int revision_number;
    public int detected_color_channel;
    public int x1;
    public int x2;
    public int y1;
    public int y2;

    public static class ByReference extends SlaviDetectResult implements Structure.ByReference{

    }

    public static  class ByValue extends SlaviDetectResult implements Structure.ByValue{

    }

    /**
     * Names must match the declared fields one for one; adding a field without listing it here
     * makes JNA reject the layout.
     */
    @Override
    protected List getFieldOrder() {
        return Arrays.asList(
                "mseq_x1", "mseq_x2", "mseq_x1_intensitive", "mseq_x2_intensitive", "mseq_x1_snr", "mseq_x2_snr",
                "dist_bw", "sharpness", "brightness", "detect_rotate", "rescale_factor", "rescale_factor_first",
                "detectState", "max_mean_index", "max_mean_index_first", "major_version", "minor_version",
                "revision_number", "detected_color_channel", "x1", "x2", "y1", "y2"
        );
    }
}
