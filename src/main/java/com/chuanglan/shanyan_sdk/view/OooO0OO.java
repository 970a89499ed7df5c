/*
 * Empty public class with no fields or methods.
 */
package com.chuanglan.shanyan_sdk.view;

public class OooO0OO {
}
