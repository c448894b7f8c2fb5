package com.selvara.jna.utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.FileSystemNotFoundException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.ProviderNotFoundException;
import java.nio.file.StandardCopyOption;

public class NativeUtils {

    /**
     * The minimum length the library file name has to have.
     */
    private static final int MIN_PREFIX_LENGTH = 3;

    /**
     * Directory which will contain the extracted libraries.
     */
    private static File extractionDir;

    /**
     * Extracts a lib file from inside the jar into a folder below the user home directory.
     *
     * @param jarLibraryPath the resource folder of the library inside the jar, also used as sub folder of the extract path
     * @param jarLibraryName the file name of the library
     * @param extractPath    the folder below the user home directory to extract into
     * @return the absolute path of the directory containing the extracted library
     * @throws IOException              if directory creation or read/write operation fails
     * @throws IllegalArgumentException if the filename is null or shorter than three characters
     * @throws FileNotFoundException    If the file could not be found inside the JAR.
     */
    public static String extractLibraryFromJar(String jarLibraryPath, String jarLibraryName, String extractPath) throws IOException {
        // Check if the filename is okay
        if (jarLibraryName == null || jarLibraryName.length() < MIN_PREFIX_LENGTH) {
            throw new IllegalArgumentException("The filename has to be at least 3 characters long.");
        }

        // jarLibraryPath is used both as the resource folder and as a sub folder of the extraction
        // target. With extractPath ".x" and jarLibraryPath "/lib", the file lands in
        // user.home/.x//lib.
        extractionDir = createUserHomeDirectory(extractPath + "/" + jarLibraryPath);
        File temp = new File(extractionDir, jarLibraryName);
        // With a leading "/" the resource path is absolute in the class path; otherwise it
        // resolves relative to this class's package. A missing resource gives a null stream.
        try (InputStream is = NativeUtils.class.getResourceAsStream(jarLibraryPath + "/" + jarLibraryName)) {
            // Copying from a null stream throws the NullPointerException caught below.
            // REPLACE_EXISTING overwrites any file left by an earlier extraction.
            Files.copy(is, temp.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw e;
        } catch (NullPointerException e) {
            // Only a missing resource is expected to reach this branch. It reports the path that
            // was looked up.
            throw new FileNotFoundException("File " + jarLibraryPath + "/" + jarLibraryName + " was not found inside JAR.");
        }

        return extractionDir.getAbsolutePath();
    }

    /**
     * Checks if the system is POSIX compliant.
     *
     * @return true if the system is POSIX complaint.
     */
    private static boolean isPosixCompliant() {
        try {
            // This returns true only if the default file system offers the "posix" attribute view.
            // Any failure to query it counts as false.
            return FileSystems.getDefault()
                    .supportedFileAttributeViews()
                    .contains("posix");
        } catch (FileSystemNotFoundException
                | ProviderNotFoundException
                | SecurityException e) {
            return false;
        }
    }

    /**
     * Creates a directory below the user home directory for the library extraction.
     *
     * @param projectFolderName
     * @return The generated directory.
     * @throws IOException If the directory was not created correctly.
     */
    private static File createUserHomeDirectory(String projectFolderName) throws IOException {
        String userHome = System.getProperty("user.home");
        File generatedDir = new File(userHome, projectFolderName);
        // An existing directory is reused. mkdirs also creates missing parents, and only a failed
        // creation throws.
        if (!generatedDir.exists() && !generatedDir.mkdirs()) { // only create path when not already exists
            throw new IOException("Failed to create temp directory " + generatedDir.getName());
        }
        return generatedDir;
    }

    /**
     * Creates a temporary directory for the library extraction.
     *
     * @param prefix
     * @return The generated temp directory.
     * @throws IOException If the directory was not created correctly.
     */
    private static File createTempDirectory(String prefix) throws IOException {
        String tempDir = System.getProperty("java.io.tmpdir");
        // nanoTime makes the name unique per call, e.g. prefix "lib" gives "lib" followed by the
        // current nanoTime value.
        File generatedDir = new File(tempDir, prefix + System.nanoTime());

        // mkdir does not create parents and fails if the directory already exists, so both cases
        // throw here.
        if (!generatedDir.mkdir()) {
            throw new IOException("Failed to create temp directory " + generatedDir.getName());
        }

        return generatedDir;
    }
}
