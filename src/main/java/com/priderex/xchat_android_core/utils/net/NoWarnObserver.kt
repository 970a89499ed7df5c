/*
 * Turns an RxJava SingleObserver into two optional callbacks: accept gets a value or an error
 * message, and acceptThrowable gets a value or the raw throwable.
 */
package com.priderex.xchat_android_core.utils.net

import android.text.TextUtils

import io.reactivex.disposables.Disposable
import io.reactivex.SingleObserver

import java.net.UnknownHostException

abstract class NoWarnObserver<T> : SingleObserver<T> {

    open fun accept(t: T?, error: String?) {}

    open fun acceptThrowable(t: T?, throwable: Throwable?) {}

    override fun onSubscribe(d: Disposable) {

    }

    /**
     * Both callbacks run, in this order, each with a null error.
     */
    override fun onSuccess(t: T & Any) {
        accept(t, null)
        acceptThrowable(t, null)
    }

    override fun onError(e: Throwable) {
        var error = e.message
        val isNetError: Boolean = e.message?.contains("UnknownHostException") == true
        if (isNetError) {
            error = "网络错误"
        }
        if (e is UnknownHostException) {
            error = "网络错误"
        }
        // Falls back to the fixed network-error text when the message mentions
        // UnknownHostException or is empty.
        accept(null, if (isNetError) "网络错误" else if (!TextUtils.isEmpty(error)) error else "网络错误")
        acceptThrowable(null, e)
    }
}
