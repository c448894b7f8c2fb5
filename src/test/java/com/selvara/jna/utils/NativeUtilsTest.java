/*
 * Checks that NativeUtils.extractLibraryFromJar copies a classpath resource into a folder under
 * user.home, and that it refuses a two-character name and a missing resource. During each test,
 * user.home points at a fresh temporary folder.
 */
package com.selvara.jna.utils;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

class NativeUtilsTest {

    @TempDir
    Path home;
    private String realHome;

    @BeforeEach
    void pointHomeAtTempDir() {
        realHome = System.getProperty("user.home");
        // This is redirected so extraction writes only into the temporary folder, and restoreHome
        // puts the real value back after each test.
        System.setProperty("user.home", home.toString());
    }

    @AfterEach
    void restoreHome() {
        System.setProperty("user.home", realHome);
    }

    @Test
    void extractsABundledLibraryUnderTheUserHome() throws Exception {
        String dir = NativeUtils.extractLibraryFromJar("/native", "libsample.txt", ".s2inanogrid");

        // The target is user.home, then the given folder name, then the resource folder, which
        // gives home/.s2inanogrid/native.
        assertEquals(home.resolve(".s2inanogrid/native"), Path.of(dir));
        assertEquals("bytes of a bundled library\n", Files.readString(Path.of(dir, "libsample.txt")));
    }

    @Test
    void refusesAShortNameAndAMissingResource() {
        assertThrows(IllegalArgumentException.class,
                () -> NativeUtils.extractLibraryFromJar("/native", "ab", ".s2inanogrid"));
        assertThrows(FileNotFoundException.class,
                () -> NativeUtils.extractLibraryFromJar("/native", "libmissing.so", ".s2inanogrid"));
    }
}
