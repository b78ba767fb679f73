package com.zalritia.pthcspsc;

import android.os.SharedMemory;
import android.system.ErrnoException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSharedMemory;

import java.io.File;
import java.io.FileDescriptor;

/**
 * Robolectric names the file behind shared memory after it, which fails for TtsManager's MemoryFile,
 * named by its save path; a device takes any name.
 */
@Implements(SharedMemory.class)
public class ShadowSharedMemoryPath extends ShadowSharedMemory {
    /**
     * Keeps only the file name, so /tmp/tts.pcm becomes tts.pcm. Names without a directory pass
     * unchanged.
     */
    @Implementation
    protected static FileDescriptor nCreate(String name, int size) throws ErrnoException {
        return ShadowSharedMemory.nCreate(new File(name).getName(), size);
    }
}
