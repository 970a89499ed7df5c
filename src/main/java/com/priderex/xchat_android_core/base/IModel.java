/*
 * Declares an empty interface, so implementing it adds no methods or behavior.
 */
package com.priderex.xchat_android_core.base;

public interface IModel {
}
