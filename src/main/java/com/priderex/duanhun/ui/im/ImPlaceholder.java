/*
 * Declares an empty class with no fields or methods.
 */
package com.priderex.duanhun.ui.im;

public class ImPlaceholder {}
