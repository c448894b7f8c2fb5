/*
 * Holds the detection settings handed to the native detector as a JNA structure. JNA builds its
 * memory layout from the public fields, in the order getFieldOrder lists them. The nested
 * ByReference and ByValue subclasses only mark how an instance is passed: as a pointer or as a
 * copied value.
 */
package com.selvara.jna.s2idetect.model;

import com.sun.jna.Structure;

import java.util.Arrays;
import java.util.List;

/**
 * The struct containing the parameter for the detection.
 */
public class SlaviDetectParam extends Structure {

    public int image_rotate;
    public int crop_center_x;
    public int crop_center_y;
    public int crop_width;
    public int crop_height;
    public int resize_width;
    public int resize_height;
    public int border_size;
    public int min_dist_bw;
    public int min_sharpness;
    public int min_mseq_intensitive;
    public float min_mseq_snr;
    public int min_brightness;
    public int max_brightness;
    public float min_rescale_factor;
    public float max_rescale_factor;
    public int offset_y;
    public int improve_histogram;
    public int thumbnail;
    public int detect_rotate;
    public int invert_image;
    public int color_channel;
    public int no_detect;
    public int no_mseq;
    public int detect_center;
    public float rescale_factor;
    public int code_type;


    /**
     * Marker subclass: when used as a native argument or field, JNA passes the address of the
     * structure rather than a copy.
     */
    public static class ByReference extends SlaviDetectParam implements Structure.ByReference{

    }

    public static  class ByValue extends SlaviDetectParam implements Structure.ByValue{

    }

    /**
     * Each name must match a public field exactly and sit in the native struct's order; a
     * misplaced name shifts the offset of every field after it.
     */
    @Override
    protected List getFieldOrder() {
        return Arrays.asList(
                "image_rotate", "crop_center_x", "crop_center_y", "crop_width", "crop_height",
                "resize_width", "resize_height", "border_size", "min_dist_bw", "min_sharpness",
                "min_mseq_intensitive", "min_mseq_snr", "min_brightness", "max_brightness",
                "min_rescale_factor", "max_rescale_factor", "offset_y", "improve_histogram",
                "thumbnail", "detect_rotate", "invert_image", "color_channel", "no_detect",
                "no_mseq", "detect_center", "rescale_factor", "code_type"
        );
    }
}
