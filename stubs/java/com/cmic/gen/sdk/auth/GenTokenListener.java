// Stand-in for the China Mobile (CMCC) number-auth SDK com.cmic.gen.sdk.auth.GenTokenListener: a token request's answer.
package com.cmic.gen.sdk.auth;

import org.json.JSONObject;

public interface GenTokenListener {
    void onGetTokenComplete(int requestCode, JSONObject result);
}
