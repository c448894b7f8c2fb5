package com.selvara.jna.s2idetect.model;

import com.sun.jna.Structure;

import java.util.Arrays;
import java.util.List;

/**
 * The struct containing the parameter for the detection.
 */
public class S2iDetectParam extends Structure {

    /**
     * threshold for hard decision, that means value 256 will leed to a fixed threshold of 128; fuzzy threshold can be 1=very soft up to 255=full soft. A setting of 5 or 10 is nice.
     */
    public float EMetricThreshold;
    public int MinDistToThreshold;
    public int MinDiffBW;
    public int MaxQuotAmplitudeBW;
    public int MinEdgeEnergy;

    /**
     * specifies the clockwise rotation angle (degrees) of the code : 0, 90, 180, 270
     */
    public int rotate;
    public int improve_histogram;

    /**
     * resolution of the barcode/image can be 10, 30 > 10 is more |  accurate with high quality barcode/image, 30 | can be defaulted (robust also for low quality images).
     */
    public int distance_bw_threshold;

    /**
     * image crop function, by setting 'border' pixels at top, left, bottom and right a rectangle is cropped, will shift the detection box by 'border' pixels (x+=border, y+=border) due to cropping.
     * on the upper left corner.
     */
    public int border;

    /**
     * cropping parameters: specify the ROI width and height in pixel respectively (x and y the top left coordinate)
     */
    public int widthCrop;
    public int heightCrop;

    /**
     * image resize function, set it equal to 0 to have undersample detection result (mapped back on the original size) or equal to the width of the picture
     */
    public int resizeWidth;
    public int resultImageWidth;
    public int resultImageHeight;
    public int reflection;
    public int checkCorner;
    public int codeType;
    public int whiteBorder;
    public int drawRect;
    public int checkBorder;
    /**
     * This is one of the few float members. Int and float are both 4 bytes, but swapping the Java
     * type still corrupts the value.
     */
    public float borderIntensity;
    public int borderColor;
    public int newMinQA;


    /**
     * Used where the native function takes a pointer to this struct. JNA writes the Java fields to
     * native memory before the call and reads them back after it.
     */
    public static class ByReference extends S2iDetectParam implements Structure.ByReference{

    }

    /**
     * Used where the native function takes this struct by value. The fields are copied into the
     * call and changes made by the callee are not read back.
     */
    public static  class ByValue extends S2iDetectParam implements Structure.ByValue{

    }

    /**
     * JNA lays out native memory in exactly this order. It must list every public field, spelled
     * exactly as declared, in the order of the native struct. Reordering, renaming or adding a
     * field without updating this list shifts every later offset.
     */
    @Override
    protected List getFieldOrder() {
        return Arrays.asList("EMetricThreshold", "MinDistToThreshold", "MinDiffBW", "MaxQuotAmplitudeBW", "MinEdgeEnergy", "rotate", "improve_histogram", "distance_bw_threshold", "border", "widthCrop", "heightCrop", "resizeWidth", "resultImageWidth", "resultImageHeight", "reflection", "checkCorner", "codeType", "whiteBorder", "drawRect", "checkBorder", "borderIntensity", "borderColor", "newMinQA");
    }
}
