/*
 * Lazily builds one shared native decoder and one encoder under the class lock. Right after
 * constructing either one, it runs that object's native init call and prints the version details
 * it reports. Init runs only on the call that creates the instance, so it happens once per field.
 * The encoder init reads the public codemeter info field, so that field must be set before the
 * first encoder getter to have any effect; later calls return the cached instance and ignore any
 * libraryPath.
 */
package com.selvara.jna.utils;

import com.selvara.jna.nanogrid.decoder.S2iNanogridDecoder;
import com.selvara.jna.nanogrid.decoder.model.S2iDecodeInfo;
import com.selvara.jna.nanogrid.encoder.S2iNanogridEncoder;
import com.selvara.jna.nanogrid.encoder.model.S2iEncodeInfo;
import com.selvara.jna.nanogrid.encoder.model.S2iNanogridCodemeterInfo;

import java.util.ArrayList;

public class NanogridUtils {

    private static S2iNanogridDecoder s2iNanogridDecoder = null;
    private static S2iNanogridEncoder s2iNanogridEncoder = null;
    /**
     * Public and mutable; if it is still null when the encoder is created, a default instance is
     * made and kept here, so later assignments are not seen by the already initialised encoder.
     */
    public static S2iNanogridCodemeterInfo s2iNanogridCodemeterInfo = null;

    public  static synchronized S2iNanogridDecoder getS2iNanogridDecoder() {
        if(s2iNanogridDecoder == null){
            s2iNanogridDecoder = new S2iNanogridDecoder(initSearchPathList(), false);
            // Init must follow the assignment, since initS2iNanogridDecoder calls the native code
            // through the static field.
            initS2iNanogridDecoder();
        }
        return s2iNanogridDecoder;
    }

    public  static synchronized S2iNanogridDecoder getS2iNanogridDecoder(String libraryPath) {
        if(s2iNanogridDecoder == null){
            s2iNanogridDecoder = new S2iNanogridDecoder(initSearchPathList(libraryPath), false);
            initS2iNanogridDecoder();
        }
        return s2iNanogridDecoder;
    }

    /**
     * Passes an empty info struct by reference; the native init fills it and JNA reads it back, so
     * the printed fields are whatever the library reported.
     */
    private static void initS2iNanogridDecoder() {
        S2iDecodeInfo.ByReference decodeInfo = new S2iDecodeInfo.ByReference();
        s2iNanogridDecoder.s2i_nanogrid_decode_init(decodeInfo);
        System.out.println("decode_init version " + decodeInfo.marjor_version + "." + decodeInfo.minor_version + "." + decodeInfo.revision_number);
        System.out.println("codemeter_decoder_sn  " + decodeInfo.codemeter_decoder_sn);
        System.out.println("has_nano: " + decodeInfo.has_nano + " has_epic: " + decodeInfo.has_epic + " has_decode: " + decodeInfo.has_decode);
        System.out.println("show_score: " + decodeInfo.show_score);
    }

    public static synchronized S2iNanogridEncoder getS2iNanogridEncoder() {
        if(s2iNanogridEncoder == null){
            s2iNanogridEncoder = new S2iNanogridEncoder(initSearchPathList(), false);
            initS2iNanogridEncoder();
        }
        return s2iNanogridEncoder;
    }

    public static synchronized S2iNanogridEncoder getS2iNanogridEncoder(String libraryPath) {
        if(s2iNanogridEncoder == null){
            s2iNanogridEncoder = new S2iNanogridEncoder(initSearchPathList(libraryPath), false);
            initS2iNanogridEncoder();
        }
        return s2iNanogridEncoder;
    }

    private static void initS2iNanogridEncoder() {
        S2iEncodeInfo.ByReference encodeInfo = new S2iEncodeInfo.ByReference();
        if(s2iNanogridCodemeterInfo == null) {
            s2iNanogridCodemeterInfo = new S2iNanogridCodemeterInfo();
        }
        s2iNanogridEncoder.s2i_nanogrid_encode_init(encodeInfo, s2iNanogridCodemeterInfo);
        System.out.println("encode_init version " + encodeInfo.marjor_version + "." + encodeInfo.minor_version + "." + encodeInfo.revision_number);
    }

    private static ArrayList<String> initSearchPathList() {
        ArrayList<String> searchPathList = new ArrayList<>();
        searchPathList.add(System.getProperty("user.dir") + "/libs/");
        searchPathList.add("/usr/local/lib/");
        searchPathList.add("/usr/lib/");
        searchPathList.add(System.getProperty("user.home") + "/.s2inanogrid/libs/");
        return searchPathList;
    }

    /**
     * Starts from the four defaults and appends the caller's path last; for example "/opt/lib/"
     * gives five entries, while a null or empty path leaves just the four defaults.
     */
    private static ArrayList<String> initSearchPathList(String libraryPath) {
        System.out.println("initSearchPathList: "+libraryPath);
        ArrayList<String> searchPathList = initSearchPathList();
        if(libraryPath != null && libraryPath.length() > 0) {
            searchPathList.add(libraryPath);
        }
        return searchPathList;
    }
}
