/*
 * Runs IseManager end to end through the XF channel against the local evaluator. A silent wav read
 * with three characters reaches Dart as a parsed map with the content and one word entry per
 * character. Empty text shows the error toast, and a missing recording reaches Dart as an error
 * map with exactly five keys.
 */
package com.zalritia.pthcspsc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class IseManagerTest {
    private final Dart dart = new Dart();

    @Test
    public void evaluatesRecordedWavAndHandsParsedResultToDart() throws Exception {
        File file = File.createTempFile("record", ".wav");
        // Past the 44-byte header, the evaluator cuts 32000 bytes into 100 frames of 320 and
        // splits them 33, 33 and 34 among the three characters.
        Files.write(file.toPath(), new byte[44 + 32000]); // a wav header, then a second of silence

        assertEquals(null, dart.call(Dart.XF, "iseStart", "category", "read_sentence", "text", "你好吗", "recordPath", file.getPath()));

        Map<?, ?> result = (Map<?, ?>) dart.last.get("onResultHandle");
        assertEquals("你好吗", result.get("content"));
        assertEquals(3, ((List<?>) result.get("word")).size());
        assertEquals("notImplemented", dart.call(Dart.XF, "iseRestart"));
    }

    @Test
    public void emptyTextShowsTheErrorCode() {
        dart.call(Dart.XF, "iseStart", "category", "read_sentence", "text", "", "recordPath", "none.wav");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("识别失败,错误码："));
    }

    @Test
    public void missingFileReachesDartAsError() {
        dart.call(Dart.XF, "iseStart", "category", "read_sentence", "text", "你好", "recordPath", "missing.wav");
        Map<?, ?> error = (Map<?, ?>) dart.last.get("onErrorHandle");
        assertEquals(Set.of("errorDescription", "errorCode", "type", "recordPath", "sid"), error.keySet());
    }
}
