// Stand-in for MobTech ShareSDK cn.sharesdk.wechat.utils.WechatHandlerActivity: the base of the app's
// WXEntryActivity, the screen WeChat calls back into.
package cn.sharesdk.wechat.utils;

import android.app.Activity;

public class WechatHandlerActivity extends Activity {
}
