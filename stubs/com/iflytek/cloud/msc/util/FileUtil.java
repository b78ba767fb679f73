// iFlytek speech SDK stand-in: saves the start of a memory file to a path.
package com.iflytek.cloud.msc.util;

import android.os.MemoryFile;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

public class FileUtil {
    public static boolean saveFile(MemoryFile file, long length, String path) {
        if (file == null) {
            return false;
        }
        byte[] data = new byte[(int) length];
        try {
            file.readBytes(data, 0, 0, data.length);
            Files.write(Paths.get(path), data);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
