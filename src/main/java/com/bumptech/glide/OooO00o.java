package com.bumptech.glide;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.OooOOo.OooOo;

import java.util.Set;

abstract class OooO00o extends com.bumptech.glide.OooOOoo.OooO0o_2 {

    @NonNull
    abstract Set<Class<?>> OooO00o();

    @Nullable
    OooOo.OooO0O0_2 OooO0O0() {
        return null;
    }
}
