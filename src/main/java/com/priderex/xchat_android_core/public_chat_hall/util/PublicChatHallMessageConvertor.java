/*
 * Declares a public class with no fields, constructors or methods.
 */
package com.priderex.xchat_android_core.public_chat_hall.util;

public class PublicChatHallMessageConvertor {

}
