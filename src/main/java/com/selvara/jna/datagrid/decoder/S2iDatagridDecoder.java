/*
 * Wraps two native decode calls. The constructor registers search paths through BaseJna. Each
 * public method then forwards its arguments to a JNA proxy chosen by platform: stdcall on Windows
 * and the default convention elsewhere. The native int is returned unchanged.
 */
package com.selvara.jna.datagrid.decoder;

import com.selvara.jna.BaseJna;
import com.selvara.jna.datagrid.decoder.model.S2iDatagridDecodeParam;
import com.selvara.jna.datagrid.decoder.model.S2iDatagridDecodeScore;
import com.selvara.jna.model.SelvaRaImage;
import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.Platform;
import com.sun.jna.win32.StdCallLibrary;

import java.util.List;

public class S2iDatagridDecoder extends BaseJna {

    private static final String LIB_NAME = "s2idatagriddecoder";

    public  S2iDatagridDecoder(List<String> searchPathList, boolean force32bit)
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
     * INSTANCE is created when the interface is first initialized, on the first decode call. The
     * library is therefore looked up only after a constructor has added its search paths, and a
     * load failure is thrown from that call, not from the constructor. Method names are bound to
     * exported symbols by name.
     */
    public interface LgetLib extends Library {
        LgetLib INSTANCE = Native.loadLibrary(LIB_NAME, LgetLib.class);

        int s2i_decode_file(String content_file_name, S2iDatagridDecodeParam.ByReference param);

        int s2i_decode(SelvaRaImage selvaRaImage,
                                 S2iDatagridDecodeParam.ByReference codeParam, S2iDatagridDecodeScore.ByReference score);
    }

    public interface LgetLibWin extends StdCallLibrary {
        LgetLibWin INSTANCE = Native.loadLibrary(LIB_NAME, LgetLibWin.class);

        int s2i_decode_file(String content_file_name, S2iDatagridDecodeParam.ByReference param);

        int s2i_decode(SelvaRaImage selvaRaImage,
                       S2iDatagridDecodeParam.ByReference codeParam, S2iDatagridDecodeScore.ByReference score);
    }

    /**
     * The parameter struct goes by pointer. JNA copies its Java fields to native memory before the
     * call and reads them back afterwards, which is how native changes reach the caller.
     */
    public int decode_file(String filePath,  S2iDatagridDecodeParam.ByReference s2iDatagridDecodeParam) {
        if (Platform.isWindows()) {
            return LgetLibWin.INSTANCE.s2i_decode_file(filePath,  s2iDatagridDecodeParam);
        } else {
            return LgetLib.INSTANCE.s2i_decode_file(filePath,  s2iDatagridDecodeParam);
        }
    }

    public int decode(SelvaRaImage selvaRaImage,
                               S2iDatagridDecodeParam.ByReference s2iDatagridDecodeParam,  S2iDatagridDecodeScore.ByReference s2iDatagridDecodeScore) {
        if (Platform.isWindows()) {
            return LgetLibWin.INSTANCE.s2i_decode(selvaRaImage, s2iDatagridDecodeParam, s2iDatagridDecodeScore);
        } else {
            return LgetLib.INSTANCE.s2i_decode(selvaRaImage, s2iDatagridDecodeParam, s2iDatagridDecodeScore);
        }
    }
}
