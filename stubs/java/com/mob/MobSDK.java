// Stand-in for MobTech com.mob.MobSDK: records the user's privacy-policy consent (the real SDK reports it to
// MobTech's servers, which cannot be reached here).
package com.mob;

public class MobSDK {
    private static volatile Boolean policyGranted;

    private static volatile android.content.Context context;

    public static void init(android.content.Context context) {
        MobSDK.context = context.getApplicationContext();
    }

    public static void submitPolicyGrantResult(boolean granted, OperationCallback<Void> callback) {
        policyGranted = granted;
        if (callback != null) {
            callback.onComplete(null);
        }
    }
}
