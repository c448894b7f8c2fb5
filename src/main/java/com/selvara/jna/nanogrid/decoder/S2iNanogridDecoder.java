/*
 * Exposes the native nanogrid decoder library through JNA. The constructors register folders where
 * the library may be found, and each public method passes its arguments unchanged to one native
 * function and returns that function's int result. Two binding interfaces declare the same list of
 * functions. Every call checks Platform.isWindows() and uses the stdcall binding on Windows and
 * the plain C binding on other systems. The library is loaded only when a binding's INSTANCE is
 * first read, so search paths must be registered by constructing this class before the first
 * native call; paths added after that have no effect.
 */
package com.selvara.jna.nanogrid.decoder;

import com.selvara.jna.model.SelvaRaImage;
import com.selvara.jna.nanogrid.decoder.model.S2iDecodeConfig;
import com.selvara.jna.nanogrid.decoder.model.S2iDecodeEpicScore;
import com.selvara.jna.nanogrid.decoder.model.S2iDecodeInfo;
import com.selvara.jna.nanogrid.decoder.model.S2iDecodeParam;
import com.selvara.jna.nanogrid.decoder.model.S2iDecodeScore;
import com.selvara.jna.nanogrid.decoder.model.S2iEpicHeader;
import com.selvara.jna.s2idetect.model.S2iDetectParam;
import com.selvara.jna.s2idetect.model.S2iDetectResult;
import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.NativeLibrary;
import com.sun.jna.Platform;
import com.sun.jna.Pointer;
import com.sun.jna.ptr.LongByReference;
import com.sun.jna.win32.StdCallLibrary;

import java.util.List;

public class S2iNanogridDecoder {
    /**
     * Base library name that JNA maps to the platform file name, such as a .dll on Windows or a
     * lib-prefixed .so on Linux. Both addSearchPath and loadLibrary use this one constant, which
     * keeps the registered paths tied to the library that gets loaded.
     */
    private static final String LIB_NAME = "s2inanogriddecoder";
    private static final String LIB_CODEMETER="wibucm";
    public S2iNanogridDecoder() {
        setupNativeLibrary(false);
    }
    public S2iNanogridDecoder(boolean is32bit) {
        setupNativeLibrary(is32bit);
    }
    /**
     * Each folder in the list gets the architecture suffix from getArch and is registered for the
     * decoder library. The full path is also printed to stdout. For example, "/opt/s2i" with
     * is32bit true becomes "/opt/s2i/win32". A null list skips this loop, and the constructor then
     * behaves like the one-argument form.
     */
    public S2iNanogridDecoder(List<String> searchPathList , boolean is32bit) {
        if(searchPathList != null) {
            for(String path:searchPathList) {
                System.out.println("Current dir using System: " + path + getArch(is32bit));
                NativeLibrary.addSearchPath(LIB_NAME, path + getArch(is32bit));
            }
        }
        setupNativeLibrary(is32bit);
    }

    /**
     * Adds the empty path for the decoder library and sets jna.library.path to "" unless a value
     * was set earlier, such as one given with -Djna.library.path, which is kept.
     */
    private void setupNativeLibrary(boolean is32bit) {
        NativeLibrary.addSearchPath(LIB_NAME, "");
        System.setProperty("jna.library.path", System.getProperty("jna.library.path", ""));
        NativeLibrary.addSearchPath(LIB_NAME, "");
    }

    /**
     * Picks the subfolder suffix for the native binaries. If is32bit is true, the result is always
     * "/win32". Otherwise it is "" on a 64-bit JVM and "/win32" on a 32-bit JVM, so a 32-bit JVM
     * always looks in the win32 subfolder.
     */
    private String getArch(boolean is32bit) {
        if (is32bit) {
            return "/win32";
        }
        return Platform.is64Bit() ? "" : "/win32";
    }


    /**
     * Declares no functions, so reading INSTANCE only loads the CodeMeter library into the
     * process. Like the other bindings, it loads lazily the first time INSTANCE is read.
     */
    public interface LCodemeterLib extends Library {
        LCodemeterLib INSTANCE = Native.loadLibrary(LIB_CODEMETER, LCodemeterLib.class);

    }

    /**
     * C-convention binding used on every system except Windows. JNA matches each method name to an
     * exported symbol of the same name, so names and parameter types must match the native
     * declarations exactly. This list must be kept identical to the one in LgetLibWin. If loading
     * fails when INSTANCE is first read, the error surfaces as an ExceptionInInitializerError, and
     * later accesses fail with NoClassDefFoundError.
     */
    public interface LgetLib extends Library {
        LgetLib INSTANCE = Native.loadLibrary(LIB_NAME, LgetLib.class);
        /**
         * 解码图片指令
         */
        int s2i_nanogrid_decode_v3(SelvaRaImage.ByReference img, S2iDecodeConfig.ByReference config, S2iDecodeParam.ByReference param, S2iDecodeScore.ByReference score);

        int s2i_nanogrid_decode_file_v3(String filename, S2iDecodeConfig.ByReference config, S2iDecodeParam.ByReference param, S2iDecodeScore.ByReference score);

        int s2i_nanogrid_decode(Pointer data, int width, int height, S2iDecodeConfig.ByReference config, S2iDecodeParam.ByReference param, S2iDecodeScore.ByReference score);

        int s2i_nanogrid_decode_with_detect_v3(SelvaRaImage.ByReference img, S2iDetectParam.ByValue detectParam, S2iDetectResult.ByReference detectResult, Pointer data, S2iDecodeConfig.ByReference config, S2iDecodeParam.ByReference param, S2iDecodeScore.ByReference score);

        int s2i_nanogrid_decode_verify_epic_v3(int stamp_type, int stamp_style, Pointer verify_epic, Pointer ref_epic, float epic_threshold, S2iDecodeEpicScore.ByReference score_out);

        /**
         *   识别图片指令
         */
        int detectSelvaraImage(SelvaRaImage.ByReference image, S2iDetectParam.ByValue detection, S2iDetectResult.ByReference result, Pointer data, String SessionId);
        /**
         * 无标签创建解码器
         */
        int  s2i_nanogrid_decode_init(S2iDecodeInfo.ByReference  decode_info);
        /**
         * 绿色CodeMeter SN序号,将绿色模块插入USB接口
         */
        int get_nanogrid_codemeter_sn();
        /**
         * 读取绿色CodeMeter 剩余解码次数
         */
        int read_nanogrid_codemeter_encoder_counter();
        /**
         * 读取绿色CodeMeter 有效期时间戳
         */
        void get_naogrid_codemeter_expire_timestamp(LongByReference expire_time);
        /**
         * 解析EPIC七层数据
         */
        int s2i_nanogrid_parser_epic_header(Pointer epic,S2iEpicHeader.ByReference epic_header_info,Pointer package_info);

    }

    /**
     * Windows binding. StdCallLibrary makes JNA use the stdcall calling convention, which matters
     * for 32-bit Windows DLLs; 64-bit Windows has a single convention.
     */
    public interface LgetLibWin extends StdCallLibrary {
        LgetLibWin INSTANCE = Native.loadLibrary(LIB_NAME, LgetLibWin.class);
        /**
         * 解码图片指令
         */
        int s2i_nanogrid_decode_v3(SelvaRaImage.ByReference img, S2iDecodeConfig.ByReference config, S2iDecodeParam.ByReference param, S2iDecodeScore.ByReference score);

        int s2i_nanogrid_decode_file_v3(String filename, S2iDecodeConfig.ByReference config, S2iDecodeParam.ByReference param, S2iDecodeScore.ByReference score);

        int s2i_nanogrid_decode(Pointer data, int width, int height, S2iDecodeConfig.ByReference config, S2iDecodeParam.ByReference param, S2iDecodeScore.ByReference score);

        int s2i_nanogrid_decode_with_detect_v3(SelvaRaImage.ByReference img, S2iDetectParam.ByValue detectParam, S2iDetectResult.ByReference detectResult, Pointer data, S2iDecodeConfig.ByReference config, S2iDecodeParam.ByReference param, S2iDecodeScore.ByReference score);

        int s2i_nanogrid_decode_verify_epic_v3(int stamp_type, int stamp_style, Pointer verify_epic, Pointer ref_epic, float epic_threshold, S2iDecodeEpicScore.ByReference score_out);

        /**
         *   识别图片指令
         */
        int detectSelvaraImage(SelvaRaImage.ByReference image, S2iDetectParam.ByValue detection, S2iDetectResult.ByReference result, Pointer data, String SessionId);
        /**
         * 无标签创建解码器
         */
        int  s2i_nanogrid_decode_init(S2iDecodeInfo.ByReference  decode_info);
        /**
         * 绿色CodeMeter SN序号,将绿色模块插入USB接口
         */
        int get_nanogrid_codemeter_sn();
        /**
         * 读取绿色CodeMeter 剩余解码次数
         */
        int read_nanogrid_codemeter_encoder_counter();
        /**
         * 读取绿色CodeMeter 有效期时间戳
         */
        void get_naogrid_codemeter_expire_timestamp(LongByReference expire_time);
        /**
         * 解析EPIC七层数据
         */
        int s2i_nanogrid_parser_epic_header(Pointer epic,S2iEpicHeader.ByReference epic_header_info,Pointer package_info);

    }


    /**
     * Each ByReference structure is passed as a pointer. JNA writes the Java fields to native
     * memory before the call and reads them back afterwards, so after this returns, param and
     * score hold what the native decoder filled in.
     */
    public int decode(SelvaRaImage.ByReference img, S2iDecodeConfig.ByReference config, S2iDecodeParam.ByReference param, S2iDecodeScore.ByReference score){
        if(Platform.isWindows()){
            return LgetLibWin.INSTANCE.s2i_nanogrid_decode_v3( img,  config,  param,  score);
        }else {
            return LgetLib.INSTANCE.s2i_nanogrid_decode_v3( img,  config,  param,  score);
        }
    }

    public int decode_file(String filename, S2iDecodeConfig.ByReference config, S2iDecodeParam.ByReference param, S2iDecodeScore.ByReference score){
        if(Platform.isWindows()) {
            return LgetLibWin.INSTANCE.s2i_nanogrid_decode_file_v3(filename,config,param,score);
        }else {
            return LgetLib.INSTANCE.s2i_nanogrid_decode_file_v3(filename,config,param,score);
        }
    }
    /**
     * detectParam is a ByValue structure, so its contents are copied onto the native call. img,
     * detectResult, config, param and score are passed as pointers and are read back after the
     * call.
     */
    public int s2i_nanogrid_decode_with_detect_v3(SelvaRaImage.ByReference img, S2iDetectParam.ByValue detectParam, S2iDetectResult.ByReference detectResult, Pointer data, S2iDecodeConfig.ByReference config, S2iDecodeParam.ByReference param, S2iDecodeScore.ByReference score) throws Exception {
        if(Platform.isWindows()){
            return LgetLibWin.INSTANCE.s2i_nanogrid_decode_with_detect_v3( img,  detectParam, detectResult,  data,  config,  param,  score);
        }else {
            return LgetLib.INSTANCE.s2i_nanogrid_decode_with_detect_v3( img,  detectParam, detectResult,  data,  config,  param,  score);
        }
    }

    public int s2i_nanogrid_decode_verify_epic_v3(int stamp_type, int stamp_style, Pointer verify_epic, Pointer ref_epic, float epic_threshold, S2iDecodeEpicScore.ByReference score_out) {
        if(Platform.isWindows()) {
            return LgetLibWin.INSTANCE.s2i_nanogrid_decode_verify_epic_v3(stamp_type,stamp_style,verify_epic,ref_epic,epic_threshold,score_out);
        }else {
            return LgetLib.INSTANCE.s2i_nanogrid_decode_verify_epic_v3(stamp_type,stamp_style,verify_epic,ref_epic,epic_threshold,score_out);
        }
    }

    /**
     * JNA converts SessionId to a NUL-terminated native char string for the duration of this call,
     * using JNA's configured string encoding.
     */
    public int detect(SelvaRaImage.ByReference image, S2iDetectParam.ByValue detection, S2iDetectResult.ByReference result, Pointer data, String SessionId){
        if(Platform.isWindows()) {
            return LgetLibWin.INSTANCE.detectSelvaraImage(image,detection,result,data,SessionId);
        }else {
            return LgetLib.INSTANCE.detectSelvaraImage(image,detection,result,data,SessionId);
        }
    }

    public int s2i_nanogrid_decode_init(S2iDecodeInfo.ByReference decode_info) {
        if(Platform.isWindows()) {
            return LgetLibWin.INSTANCE.s2i_nanogrid_decode_init(decode_info);
        }else {
            return LgetLib.INSTANCE.s2i_nanogrid_decode_init(decode_info);
        }
    }

    public int get_nanogrid_codemeter_sn() {
        if(Platform.isWindows()) {
            return LgetLibWin.INSTANCE.get_nanogrid_codemeter_sn();
        }else {
            return LgetLib.INSTANCE.get_nanogrid_codemeter_sn();
        }
    }

    public  int read_nanogrid_codemeter_encoder_counter() {
        if(Platform.isWindows()) {
            return LgetLibWin.INSTANCE.read_nanogrid_codemeter_encoder_counter();
        }else {
            return LgetLib.INSTANCE.read_nanogrid_codemeter_encoder_counter();
        }
    }

    /**
     * Returns nothing directly: the native function writes the timestamp into expire_timestamp,
     * and the caller reads it with getValue() after this returns.
     */
    public  void get_naogrid_codemeter_expire_timestamp(LongByReference expire_timestamp) {
        if(Platform.isWindows()) {
            LgetLibWin.INSTANCE.get_naogrid_codemeter_expire_timestamp(expire_timestamp);
        }else {
            LgetLib.INSTANCE.get_naogrid_codemeter_expire_timestamp(expire_timestamp);
        }
    }

    /**
     * epic_header_info is read back from native memory after the call. epic and package_info are
     * raw pointers whose memory the caller allocates and owns.
     */
    public  int s2i_nanogrid_parser_epic_header(Pointer epic,S2iEpicHeader.ByReference epic_header_info,Pointer package_info) {
        if(Platform.isWindows()) {
            return LgetLibWin.INSTANCE.s2i_nanogrid_parser_epic_header(epic,epic_header_info,package_info);
        }else {
            return LgetLib.INSTANCE.s2i_nanogrid_parser_epic_header(epic,epic_header_info,package_info);
        }
    }

}
