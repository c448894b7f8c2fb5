package com.selvara.jna.s2idetect.model;

import com.sun.jna.Structure;

import java.util.Arrays;
import java.util.List;

/**
 * The struct containing the result from the detection.
 */
public class S2iDetectResult extends Structure {

    /**
     * bounding coordinates of the detected target in the original image
     */
    public int x1;
    /**
     * The declared order is x1, x2, y1, y2, not two corner points. Both the native layout and
     * getFieldOrder follow this order.
     */
    public int x2;
    public int y1;
    public int y2;

    public int codeType;

    /**
     * Flag whether the detection was successful 1 or not 0.
     */
    public int detected;

    /**
     * Specifies which detection mode was used 1,2 or 3:
     * 1 : first detection run was successful, that means, the full single frame code area was detectable and homography correction could be done afterwards
     * 2 : first frame single frame detection run was not sucessfully, only matching of correlation peaks was possible
     * 3 : multi frame detection was used to calculate the barcode
     */
    public int detectArea;

    /**
     * Specifies if reflection was used:
     * 1 : = 1st plane detected,
     * 2 : = 2nd plane detected,
     * 3 : = 3rd plane detected,
     * 0 : = something went wrong or none of planes detected
     */
    public int reflection;

    /**
     * code number
     */
    public int idx;
    public int idx_hi;
    public int idx_lo;
    public int histogram_idx;
    public int histogram_idx_hi;
    public int histogram_idx_lo;

    /**
     * the 4 quality flags show every corner exact (preprocessing filter = NO): 0 not detected, within 1..11 good detection result,
     * >11 the code instance was correctly found (perspective correction) but no correct calculation of barcode value was possible (corrupted barcode),
     * untypical large numbers: indicate the code was  printed misaligned (not in square to ccd)
     */
    public int corner1_nosharp;
    public int corner2_nosharp;
    public int corner3_nosharp;
    public int corner4_nosharp;
    public int MinEdgeEnergy;
    public float EMetricThreshold;
    public int MinDistToThreshold;
    public int MinDiffBW;
    public int MaxQuotAmplitudeBW;
    public int symbolsize;

    /**
     * returns 2D barcode size: size_ratio = barcode size / original image.
     */
    public float size_ratio;

    public int detectedImageWidth;
    public int detectedImageHeight;
    public int major_version;
    public int minor_version;
    public int revision_number;

    /**
     * Checked border variable:
     * 0 for working detection with white border,
     * 1 for working detection w/o checked borders,
     */
    public int detectBorder;

    public float dar;
    /**
     * Inline native arrays need a Java array that already has the native length. JNA sizes the
     * struct from the array length, so 256 here must match the native array or every later field
     * moves.
     */
    public int[] histogram = new int[256];
    public float border_detection_threshold;
    public int border_dist_x;
    public int border_dist_y;
    public int border_detection_zoom;
    /**
     * The four border arrays each hold exactly 4 floats inline. Their lengths count toward the
     * struct size in the same way as histogram.
     */
    public float[] border_fmax_l = new float[4];
    public float[] border_fmax_r = new float[4];
    public float[] border_ratio_l = new float[4];
    public float[] border_ratio_r = new float[4];
    public int newMinQA;


    /**
     * Passed as a pointer so the native side can fill the fields. JNA reads them back into Java
     * after the call.
     */
    public static class ByReference extends S2iDetectResult implements Structure.ByReference{

    }

    /**
     * The by-value variant copies the struct, so native writes into it are not seen here.
     */
    public static  class ByValue extends S2iDetectResult implements Structure.ByValue{

    }

    /**
     * Every field, including each array, must appear here in native order with its exact name. A
     * missing or misplaced entry corrupts the struct layout.
     */
    @Override
    protected List getFieldOrder() {
        return Arrays.asList(
                "x1", "x2", "y1", "y2", "codeType", "detected", "detectArea", "reflection",
                "idx", "idx_hi", "idx_lo", "histogram_idx", "histogram_idx_hi", "histogram_idx_lo",
                "corner1_nosharp", "corner2_nosharp", "corner3_nosharp", "corner4_nosharp",
                "MinEdgeEnergy", "EMetricThreshold", "MinDistToThreshold", "MinDiffBW", "MaxQuotAmplitudeBW",
                "symbolsize", "size_ratio", "detectedImageWidth", "detectedImageHeight",
                "major_version", "minor_version", "revision_number", "detectBorder", "dar", "histogram",
                "border_detection_threshold", "border_dist_x", "border_dist_y", "border_detection_zoom", "border_fmax_l",
                "border_fmax_r", "border_ratio_l", "border_ratio_r", "newMinQA"
        );
    }
}
