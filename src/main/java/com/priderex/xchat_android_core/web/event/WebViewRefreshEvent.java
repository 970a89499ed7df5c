/*
 * Empty marker class; it carries no data, so only its type signals anything.
 */
package com.priderex.xchat_android_core.web.event;

public class WebViewRefreshEvent {

}
