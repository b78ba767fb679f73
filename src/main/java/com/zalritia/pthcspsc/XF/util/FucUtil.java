package com.zalritia.pthcspsc.XF.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class FucUtil {

    /**
     * The file's bytes, or null when it can't be read.
     */
    public static byte[] file2byte(File file) {
        // Only IOException becomes null; a null file still throws NullPointerException.
        try {
            return Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            return null;
        }
    }
}
