/*
 * Exposes a native library's encode and test entry points. The constructor registers search paths
 * via BaseJna. Then encode and test forward to a stdcall proxy on Windows or a default-convention
 * proxy elsewhere. They return the raw native int, which callers can compare with S2IENCODERESULT
 * codes.
 */
package com.selvara.jna.datagrid.encoder;

import com.selvara.jna.BaseJna;
import com.selvara.jna.datagrid.encoder.model.S2iDatagridEncodeParam;
import com.selvara.jna.datagrid.encoder.model.S2iDatagridEncodeResult;
import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.Platform;
import com.sun.jna.win32.StdCallLibrary;

import java.util.List;

public class S2iDatagridEncoder extends BaseJna {

    private static final String LIB_NAME = "s2idatagridencoder";
    public  S2iDatagridEncoder(List<String> searchPathList, boolean force32bit)
    {
        super(searchPathList, force32bit);
    }
    @Override
    protected String getLibName()
    {
        return LIB_NAME;
    }
    public interface LCodemeterLib extends Library {
        LCodemeterLib INSTANCE = Native.loadLibrary(LIB_CODEMETER, LCodemeterLib.class);
    }
    /**
     * The proxy and its library load on first use of INSTANCE rather than at construction, so the
     * constructor's search paths are already in place. Method names are bound to exported symbols
     * by name.
     */
    public interface LgetLib extends Library {
        LgetLib INSTANCE = Native.loadLibrary(LIB_NAME, LgetLib.class);

        /**
         * The parameter struct is passed by value, so native code gets a copy and any changes it
         * makes are not seen in Java. The result struct goes by pointer and is read back after the
         * call.
         */
        int s2i_encode(S2iDatagridEncodeParam.ByValue s2iDatagridEncodeParam,
                                        S2iDatagridEncodeResult.ByReference s2iDatagridEncodeResult);
        int test_encode();
    }

    public interface LgetLibWin extends StdCallLibrary {
        LgetLibWin INSTANCE = Native.loadLibrary(LIB_NAME, LgetLibWin.class);

        int s2i_encode(S2iDatagridEncodeParam.ByValue s2iDatagridEncodeParam,
                       S2iDatagridEncodeResult.ByReference s2iDatagridEncodeResult);
        int test_encode();
    }

    /**
     * Codes are not contiguous: 0 to 13, then 100 and 101. Callers compare an int result with
     * getCode(); for example, 1 equals S2IENCODE_SUCCESS.
     */
    public enum S2IENCODERESULT {
        S2IENCODE_ERROR(0),
        S2IENCODE_SUCCESS(1),
        S2IENCODE_UNAVAILABLE(2),
        S2IENCODE_CODETYPE_NOT_SUPPORTED(3),
        S2IENCODE_CODEMODE_NOT_SUPPORTED(4),
        S2IENCODE_FEC_NOT_SUPPORTED(5),
        S2IENCODE_RSA_NOT_SUPPORTED(6),
        S2IENCODE_CONFIG_INVALID(7),
        S2IENCODE_DATA_INVALID(8),
        S2IENCODE_DATA_LEN_EXCEEDED(9),
        S2IENCODE_ENCODE_ERROR(10),
        S2IENCODE_COUNTER_INVALID(11),
        S2IENCODE_MEMORY_ERROR(12),
        S2IENCODE_STORE_IMAGE_ERROR(13),
        S2IENCODE_CODEMETER_UNAVAILABLE(100),
        S2IENCODE_CODEMETER_INVALID(101);

        private final int code;

        S2IENCODERESULT(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

    }

    public int encode( S2iDatagridEncodeParam.ByValue s2iDatagridEncodeParam,  S2iDatagridEncodeResult.ByReference s2iDatagridEncodeResult) {

        if (Platform.isWindows()) {
            return LgetLibWin.INSTANCE.s2i_encode(s2iDatagridEncodeParam, s2iDatagridEncodeResult);
        }
        else{
            return LgetLib.INSTANCE.s2i_encode(s2iDatagridEncodeParam, s2iDatagridEncodeResult);
        }
    }
    public int test() {
        if (Platform.isWindows()) {
            return LgetLibWin.INSTANCE.test_encode();
        }
        else{
            return LgetLib.INSTANCE.test_encode();
        }
    }
}
