/*
 * Registers where JNA should search for a native library named by getLibName(), so that a later
 * load of that library by name can find it. Caller-supplied directories can get a 32-bit subfolder
 * appended.
 */
package com.selvara.jna;

import com.sun.jna.NativeLibrary;
import com.sun.jna.Platform;

import java.util.List;

public abstract class BaseJna {


    protected static final String LIB_CODEMETER = "wibucm";
    public BaseJna()
    {
        setupNativeLibrary(false);
    }
    public BaseJna(boolean force32bit) {
        setupNativeLibrary(force32bit);
    }
    /**
     * Each path in a non-null list gets the architecture suffix. For example, "/opt/libs" on a
     * 32-bit JVM becomes "/opt/libs/win32". A null list skips straight to the common setup.
     */
    public BaseJna(List<String> searchPathList, boolean force32bit){
        if(searchPathList != null){
            for(String path : searchPathList){
                System.out.println("BaseJna libPath:" + path);
                NativeLibrary.addSearchPath(getLibName(),path + getArch(force32bit));
            }
        }
        setupNativeLibrary(force32bit);
    }

    /**
     * Name of the native library whose search path is configured.
     */
    protected String getLibName()
    {
        return "s2idatagriddecoder";
    }
    private void setupNativeLibrary(boolean force32bit) {
        NativeLibrary.addSearchPath(
                getLibName(),
                "" );
        System.setProperty("jna.library.path", System.getProperty("jna.library.path", ""));

        NativeLibrary.addSearchPath(
                getLibName(),
                "" );

    }

    private String getArch(boolean force32bit) {
        if (force32bit) {
            return "/win32";
        }
        return (Platform.is64Bit()) ? "" : "/win32";
    }

}
