/*
 * Wraps a native nanogrid encoding library through JNA: constructors register directories where
 * the library is searched for, and three instance methods forward init, encode and close to the
 * native functions with the same signatures. Each call picks the stdcall-mapped interface on
 * Windows and the default-convention one elsewhere, and returns the native int unchanged. The
 * library loads lazily, on first access to an interface's INSTANCE, so search paths added by a
 * constructor count only if it runs before the first call. The class keeps no state, so any order
 * among init, encode and close is left to the native side.
 */
package com.selvara.jna.nanogrid.encoder;

import com.selvara.jna.nanogrid.encoder.model.S2iEncodeInfo;
import com.selvara.jna.nanogrid.encoder.model.S2iEncodeParam;
import com.selvara.jna.nanogrid.encoder.model.S2iEncodeResult;
import com.selvara.jna.nanogrid.encoder.model.S2iNanogridCodemeterInfo;
import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.NativeLibrary;
import com.sun.jna.Platform;
import com.sun.jna.win32.StdCallLibrary;

import java.util.List;

/**
 * 纳米栅编码
 */
public class S2iNanogridEncoder {

    /**
     * Base name given to JNA, which maps it to the platform's file name, for example
     * s2inanogridencoder.dll on Windows or libs2inanogridencoder.so on Linux.
     */
    private static final String LIB_NAME = "s2inanogridencoder";
    private static final String LIB_CODEMETER = "wibucm";

    public S2iNanogridEncoder() {
        setupNativeLibrary(false);
    }

    /**
     * 设置库搜索路径
     * @param force32bit 强制使用32位版本
     */
    public S2iNanogridEncoder(boolean force32bit) {
        setupNativeLibrary(force32bit);
    }

    /**
     * 设置库搜索路径
     * @param force32bit 强制使用32位版本
     * @param searchPathList 要添加到搜索的路径列表
     */
    public S2iNanogridEncoder(List<String> searchPathList, boolean force32bit) {
        if (searchPathList != null) {
            for (String path : searchPathList) {
                System.out.println("Current dir using System: " + path + getArch(force32bit));
                // Each entry is joined with getArch: on a 32-bit JVM or with force32bit set, lib
                // becomes lib/win32, while on a 64-bit JVM it is used as given.
                NativeLibrary.addSearchPath(LIB_NAME, path + getArch(force32bit));
            }
        }
        setupNativeLibrary(force32bit);
    }

    /**
     * 设置库搜索路径
     * @param force32bit 强制使用32位版本
     */
    private void setupNativeLibrary(boolean force32bit) {
        NativeLibrary.addSearchPath(LIB_NAME, "");
        // Writes jna.library.path back with its own value, so an unset property becomes an empty
        // string and a set one stays as it was.
        System.setProperty("jna.library.path", System.getProperty("jna.library.path", ""));
        NativeLibrary.addSearchPath(LIB_NAME, "");
    }

    /**
     * 判断使用的是哪个版本
     */
    private String getArch(boolean force32bit) {
        if (force32bit) {
            return "/win32";
        }
        return Platform.is64Bit() ? "" : "/win32";
    }

    public interface LCodemeterLib extends Library
    {
        LCodemeterLib INSTANCE = Native.loadLibrary(LIB_CODEMETER,LCodemeterLib.class);
    }

    public interface LgetLib extends Library{
        /**
         * Default calling convention, used only when Platform.isWindows() is false.
         */
        LgetLib INSTANCE = Native.loadLibrary(LIB_NAME,LgetLib.class);
        int s2i_nanogrid_encode_v3(S2iEncodeParam.ByReference par, S2iEncodeResult.ByReference result);
        int s2i_nanogrid_encode_init(S2iEncodeInfo.ByReference info, S2iNanogridCodemeterInfo s2iNanogridCodemeterInfo);
        int s2i_nanogrid_encode_close();
    }

    public interface LgetLibWin extends StdCallLibrary {
        /**
         * Same functions mapped with the stdcall convention, chosen only when Platform.isWindows()
         * is true.
         */
        LgetLibWin INSTANCE = Native.loadLibrary(LIB_NAME,LgetLibWin.class);
        /**
         * 个性化编码
         *
         * @param par 传入参数
         * @param result 编码结果
         * @return 编码返回值
         */
        int s2i_nanogrid_encode_v3(S2iEncodeParam.ByReference par, S2iEncodeResult.ByReference result);

        int s2i_nanogrid_encode_init(S2iEncodeInfo.ByReference info, S2iNanogridCodemeterInfo s2iNanogridCodemeterInfo);

        int s2i_nanogrid_encode_close();
    }

    public int s2i_nanogrid_encode_init(S2iEncodeInfo.ByReference info, S2iNanogridCodemeterInfo s2iNanogridCodemeterInfo) {
        if (Platform.isWindows()) {
            return LgetLibWin.INSTANCE.s2i_nanogrid_encode_init(info, s2iNanogridCodemeterInfo);
        } else {
            return LgetLib.INSTANCE.s2i_nanogrid_encode_init(info, s2iNanogridCodemeterInfo);
        }
    }

    public int encode(S2iEncodeParam.ByReference par, S2iEncodeResult.ByReference result) {
        if (Platform.isWindows()) {
            return LgetLibWin.INSTANCE.s2i_nanogrid_encode_v3(par, result);
        } else {
            return LgetLib.INSTANCE.s2i_nanogrid_encode_v3(par, result);
        }
    }

    public int s2i_nanogrid_encode_close() {
        if (Platform.isWindows()) {
            return LgetLibWin.INSTANCE.s2i_nanogrid_encode_close();
        } else {
            return LgetLib.INSTANCE.s2i_nanogrid_encode_close();
        }
    }
}
