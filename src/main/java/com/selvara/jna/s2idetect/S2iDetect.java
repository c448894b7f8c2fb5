package com.selvara.jna.s2idetect;

import com.selvara.jna.model.SelvaRaImage;
import com.selvara.jna.s2idetect.model.S2iDetectParam;
import com.selvara.jna.s2idetect.model.S2iDetectResult;
import com.selvara.jna.s2idetect.model.SlaviDetectParam;
import com.selvara.jna.s2idetect.model.SlaviDetectResult;
import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.NativeLibrary;
import com.sun.jna.Platform;
import com.sun.jna.Pointer;
import com.sun.jna.win32.StdCallLibrary;

import java.util.List;

/**
 * 纳米栅解码
 */
public class S2iDetect {

    /**
     * JNA maps this base name to s2idetect.dll on Windows or libs2idetect.so on Linux.
     */
    private static final String LIB_NAME = "s2idetect";

    public S2iDetect() {
        setupNativeLibrary(false);
    }

    /**
     * 设置库搜索路径
     * @param force32bit 强制使用32位版本
     */
    public S2iDetect(boolean force32bit) {
        setupNativeLibrary(force32bit);
    }

    /**
     * 设置库搜索路径
     * @param force32bit 强制使用32位版本
     * @param searchPathList 要添加到搜索的路径列表
     */
    public S2iDetect(List<String> searchPathList, boolean force32bit) {
        // A null list only skips the extra paths. Each path gets the same suffix rule as the
        // encoder, for example "libs/win32" on a 32-bit JVM. This must happen before the first
        // detect call, since that call loads the library.
        if (searchPathList != null) {
            for (String path : searchPathList) {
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

    /**
     * INSTANCE is created on first use of the interface, so the library loads on the first call
     * and any load error appears there. The String arguments are converted to NUL-terminated
     * native strings that exist only for the duration of the call.
     */
    public interface LgetLib extends Library{
        LgetLib INSTANCE = Native.loadLibrary(LIB_NAME, LgetLib.class);
        int detectSelvaraImage(SelvaRaImage.ByReference selvaraImage, S2iDetectParam.ByValue detectParam, S2iDetectResult.ByReference detectResult, Pointer image_data, String file_name);
        int slaviDetectWithImageProcess( Pointer imageData,
                                              int width,
                                               int height,
                                               int image_format,
                                             SlaviDetectParam.ByReference slaviDetectParam,
                                             SlaviDetectResult.ByReference result,
                                           Pointer detectedImageData,
                                          String file_name);
    }

    /**
     * Windows下使用stdcall调用约定的库接口
     */
    public interface LgetLibWin extends StdCallLibrary {
        /**
         * This is the stdcall variant and is used only on Windows. The calling convention matters
         * for 32-bit Windows builds, and it must match how the library exports these functions.
         */
        LgetLibWin INSTANCE = Native.loadLibrary(LIB_NAME, LgetLibWin.class);
        /**
         * 检测一张图片的纳米栅防伪码
         * @param selvaraImage 待检测的图片
         * @param detectParam 检测参数
         * @param detectResult 检测结果
         * @param image_data 图片数据
         * @param file_name 图片的路径
         * @return 检测返回值
         */
        int detectSelvaraImage(SelvaRaImage.ByReference selvaraImage, S2iDetectParam.ByValue detectParam, S2iDetectResult.ByReference detectResult,Pointer image_data,String file_name);

        /**
         * S2I_DETECT底层黑白化图片处理接口
         * @param imageData 二进制图片数据
         * @param width 图片宽度
         * @param height 图片高度
         * @param image_format 图片类型:见 stm_input_image_format_t
         * @param param 检测参数
         * @param detect_result 检测结果
         * @param detectedImageData 处理后图片数据
         * @param file_name 图片的路径
         * @return 检测返回值
         */
        int slaviDetectWithImageProcess( Pointer imageData,
                                              int width,
                                              int height,
                                              int image_format,
                                             SlaviDetectParam.ByReference param,
                                             SlaviDetectResult.ByReference detect_result,
                                           Pointer detectedImageData,
                                          String file_name);


    }

    /**
     * 检测一张纳米栅防伪码
     * @param selvaRaImage 待检测纳米栅防伪码图片
     * @param detectParam 检测参数
     * @param detectResult 检测结果
     * @param imageData 图片数据
     * @param fileName 图片的路径
     * @return 检测返回值
     */
    public int detect(SelvaRaImage.ByReference selvaRaImage, S2iDetectParam.ByValue detectParam, S2iDetectResult.ByReference detectResult, Pointer imageData, String fileName) {
        // detectParam is passed by value, so its fields are copied in and any change the library
        // makes is not seen here. detectResult and selvaRaImage are read back after the call, and
        // imageData must stay allocated until the call returns.
        if (Platform.isWindows()) {
            return LgetLibWin.INSTANCE.detectSelvaraImage(selvaRaImage, detectParam, detectResult, imageData, fileName);
        } else {
            return LgetLib.INSTANCE.detectSelvaraImage(selvaRaImage, detectParam, detectResult, imageData,  fileName);
        }
    }

    /**
     * S2I_DETECT底层黑白化图片处理接口
     * @param imageData 二进制图片数据
     * @param width 图片宽度
     * @param height 图片高度
     * @param image_format 图片类型:见 stm_input_image_format_t
     * @param slaviDetectParam 检测参数
     * @param slaviDetectResult 检测结果
     * @param detectedImageData 处理后图片数据
     * @param file_name 图片的路径
     * @return 检测返回值
     */
    public int slaviDetectWithImageProcess( Pointer imageData,
                                                 int width,
                                                 int height,
                                                 int image_format,
                                                SlaviDetectParam.ByReference slaviDetectParam,
                                                SlaviDetectResult.ByReference slaviDetectResult,
                                              Pointer detectedImageData,
                                             String file_name) {

        // imageData and detectedImageData are raw pointers owned by the caller. They must point at
        // allocated memory for the whole call and are not freed here. slaviDetectResult is read
        // back once the call returns.
        if (Platform.isWindows()) {
            return LgetLibWin.INSTANCE.slaviDetectWithImageProcess(imageData, width, height, image_format, slaviDetectParam, slaviDetectResult, detectedImageData, file_name);
        } else {
            return LgetLib.INSTANCE.slaviDetectWithImageProcess(imageData, width, height, image_format, slaviDetectParam, slaviDetectResult, detectedImageData, file_name);
        }
    }

}
