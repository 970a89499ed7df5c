/*
 * Interface with no methods; the coorchice singleton stores a value of this type.
 */
package com.coorchice.library.OooO0OO;

public interface OooO00o {
}
