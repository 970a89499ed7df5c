/*
 * Adapts a Kotlin one-argument callback for PolicyDialog. invoke casts the dialog's choice to
 * Integer and forwards it, together with the dialog, to SplashActivity.onPolicyResult.
 */
package com.priderex.duanhun.other.activity;

import com.priderex.duanhun.policy.PolicyDialog;

import kotlin.jvm.functions.Function1;

public final class PolicyDialogListener implements Function1 {
    public final SplashActivity activity;
    public final PolicyDialog policyDialog;

    public PolicyDialogListener(SplashActivity splashActivity, PolicyDialog policyDialog) {
        this.activity = splashActivity;
        this.policyDialog = policyDialog;
    }

    @Override
    public final Object invoke(Object choice) {
        this.activity.onPolicyResult(this.policyDialog, (Integer) choice);
        return null;
    }
}
