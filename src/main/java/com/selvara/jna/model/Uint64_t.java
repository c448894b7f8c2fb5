package com.selvara.jna.model;

import com.sun.jna.IntegerType;

/**
 * Unsigned native integer wrapper, backed by 4 bytes.
 */
public class Uint64_t extends IntegerType {
    /** Constructs a new zero-initialized unsigned value. */
    public Uint64_t() {
        this(0);
    }
    
    /** Constructs an unsigned value with the given initial value. */
    public Uint64_t(int v) {
        // Occupies 4 native bytes; unsigned means the value reads back without sign extension.
        super(4, v, true); // true -> treat as unsigned
    }
}
