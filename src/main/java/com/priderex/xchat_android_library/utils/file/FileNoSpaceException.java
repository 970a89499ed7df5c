/*
 * File error subtype that adds nothing to its parent and is told apart only by type.
 */
package com.priderex.xchat_android_library.utils.file;

public class FileNoSpaceException extends CustomFileException {
}
