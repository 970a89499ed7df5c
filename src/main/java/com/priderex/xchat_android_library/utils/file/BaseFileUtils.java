package com.priderex.xchat_android_library.utils.file;

/**
 * Common base of the typed file utils (AudioFileUtils).
 */
public class BaseFileUtils {
}
