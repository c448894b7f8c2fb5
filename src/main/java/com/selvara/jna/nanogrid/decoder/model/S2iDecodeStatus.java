/*
 * Named int constants for two negative status values.
 */
package com.selvara.jna.nanogrid.decoder.model;

public class S2iDecodeStatus {
    public static final int S2I_RC_EC_ERROR = -4001;    //解码Decode错误

    public static final int DETECT_FAILURE = -3;

}
