// Stand-in for the China Mobile (CMCC) number-auth SDK com.cmic.gen.sdk.auth.GenAuthThemeConfig: the look of
// the carrier's authorization page (never shown here).
package com.cmic.gen.sdk.auth;

public class GenAuthThemeConfig {

    public static class Builder {
        public GenAuthThemeConfig build() {
            return new GenAuthThemeConfig();
        }
    }
}
