/*
 * Adapts a Kotlin one-argument function to UserProfileFragment by casting the argument to Integer,
 * passing it to onTabSelected and returning null.
 */
package com.priderex.duanhun.home.fragment;

import kotlin.jvm.functions.Function1;

public final class ForwardingIntegerCallback implements Function1 {
        public final com.priderex.duanhun.home.fragment.UserProfileFragment delegate;

        public ForwardingIntegerCallback(com.priderex.duanhun.home.fragment.UserProfileFragment userProfileFragment) {
            this.delegate = userProfileFragment;
        }

        @Override
        public final java.lang.Object invoke(java.lang.Object index) {
            this.delegate.onTabSelected((Integer) index);
            return null;
        }
    }
