/*
 * Lazily builds and caches one shared native decoder and one encoder, each constructed with a list
 * of directories to search for the library. Every getter is static synchronized, so each field is
 * created at most once, under the class lock. The first getter call fixes the search path: once an
 * instance exists, later calls return it and ignore any libraryPath given.
 */
package com.selvara.jna.utils;

import com.selvara.jna.datagrid.decoder.S2iDatagridDecoder;
import com.selvara.jna.datagrid.encoder.S2iDatagridEncoder;

import java.util.ArrayList;

public class DatagridUtils {

    private static S2iDatagridDecoder s2iDatagridDecoder = null;
    private static S2iDatagridEncoder s2iDatagridEncoder = null;

    public  static synchronized S2iDatagridDecoder getS2iDatagridDecoder() {
        if(s2iDatagridDecoder == null){
            s2iDatagridDecoder = new S2iDatagridDecoder(initSearchPathList(), false);
        }
        return s2iDatagridDecoder;
    }

    public  static synchronized S2iDatagridDecoder getS2iDatagridDecoder(String libraryPath) {
        if(s2iDatagridDecoder == null){
            s2iDatagridDecoder = new S2iDatagridDecoder(initSearchPathList(libraryPath), false);
        }
        return s2iDatagridDecoder;
    }

    public static synchronized S2iDatagridEncoder getS2iDatagridEncoder() {
        if(s2iDatagridEncoder == null){
            s2iDatagridEncoder = new S2iDatagridEncoder(initSearchPathList(), false);
        }
        return s2iDatagridEncoder;
    }

    public static synchronized S2iDatagridEncoder getS2iDatagridEncoder(String libraryPath) {
        if(s2iDatagridEncoder == null){
            s2iDatagridEncoder = new S2iDatagridEncoder(initSearchPathList(libraryPath), false);
        }
        return s2iDatagridEncoder;
    }

    /**
     * Default search list, in this order: the working directory's libs folder, /usr/local/lib,
     * /usr/lib, then the .s2inanogrid/libs folder under the user home.
     */
    private static ArrayList<String> initSearchPathList() {
        ArrayList<String> searchPathList = new ArrayList<>();
        searchPathList.add(System.getProperty("user.dir") + "/libs/");
        searchPathList.add("/usr/local/lib/");
        searchPathList.add("/usr/lib/");
        searchPathList.add(System.getProperty("user.home") + "/.s2inanogrid/libs/");
        return searchPathList;
    }

    /**
     * Unlike the no-argument version, this returns only the caller's path with no defaults; a null
     * or empty libraryPath yields an empty list.
     */
    private static ArrayList<String> initSearchPathList(String libraryPath) {
        System.out.println("initSearchPathList: "+libraryPath);
        ArrayList<String> searchPathList = new ArrayList<>();
        if(libraryPath != null && libraryPath.length() > 0) {
            searchPathList.add(libraryPath);
        }
        return searchPathList;
    }
}
