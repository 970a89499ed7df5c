/*
 * Holds the fields of a file upload response as an immutable data class, marked @Keep so code
 * shrinking leaves it intact.
 */
package com.priderex.xchat_android_core.file

import android.support.annotation.Keep

@Keep
data class UploadFileRsp(
      val success: Boolean,

      val originalName: String,

      val filename: String,

      val url: String,

      val format: String,

      val width: Int,

      val height: Int) {
    /**
     * Replaces the generated data class toString with a brace-delimited listing of all seven
     * fields in declaration order, for example UploadFileRsp{success: true, ..., height: 0}.
     */
    override fun toString(): String {
        return ("UploadFileRsp{" +
                "success: " + success +
                ", originalName: " + originalName +
                ", filename: " + filename +
                ", url: " + url +
                ", format: " + format +
                ", width: " + width +
                ", height: " + height +
                "}")
    }
    }
