// Stand-in for Baidu TTS's FileTools (TTS engine, not served): the file helper the app calls.
package com.baidu.tts.tools;

import java.io.File;

public class FileTools {

    /** Deletes the file at path; true when it is gone. */
    public static boolean deleteFile(String path) {
        File file = new File(path);
        return !file.exists() || (file.isFile() && file.delete());
    }
}
