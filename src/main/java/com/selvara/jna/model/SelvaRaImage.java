package com.selvara.jna.model;

import com.sun.jna.Pointer;
import com.sun.jna.Structure;
import com.sun.jna.ptr.ByteByReference;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

/**
 * JNA mirror of the native image struct: two 32-bit ints followed by a pointer-sized data field,
 * in the order getFieldOrder lists.
 */
public class SelvaRaImage extends Structure implements Serializable {
    public int width = 0;
    public int height = 0;

    public ByteByReference data;
    public SelvaRaImage() {
        super();
    }

    /**
     * data must already hold a ByteByReference; this repoints that reference to p and does not
     * allocate one.
     */
    public void setDataPointer(Pointer p) {
        this.data.setPointer(p);
    }

    /**
     * Structure implementation that is equivalent to a pointer.
     */
    public static class ByReference extends SelvaRaImage implements Structure.ByReference, Serializable {
    }

    /**
     * Structure implementation that is equivalent to the struct itself (by
     * value).
     */
    public static class ByValue extends SelvaRaImage implements Structure.ByValue {
    }

    /**
     * Every public field must appear here, in native order.
     */
    protected List getFieldOrder() {
        return Arrays.asList("width", "height", "data");
    }
}
