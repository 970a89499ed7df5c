/*
 * Base checked exception for file errors. It carries no message or fields of its own.
 */
package com.priderex.xchat_android_library.utils.file;

public class CustomFileException extends  Exception{

}
