package com.selvara.jna.model;

import com.sun.jna.IntegerType;

/**
 * Unsigned native integer wrapper, backed by 4 bytes.
 */
public class Uint32_t extends IntegerType {
    /** Constructs a new zero-initialized unsigned value. */
    public Uint32_t() {
        this(0);
    }
    
    /** Constructs an unsigned value with the given initial value. */
    public Uint32_t(int v) {
        // Occupies 4 native bytes; unsigned means the value reads back without sign extension.
        super(4, v, true); // true -> treat as unsigned
    }
}
