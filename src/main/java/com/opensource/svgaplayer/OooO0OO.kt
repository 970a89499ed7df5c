package com.opensource.svgaplayer

interface OooO0OO {
    fun OooO00o()
    fun OooO0O0(frame: Int, percentage: Double)
    fun OooO0OO()
}
