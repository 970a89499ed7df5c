/*
 * Activity with no UI that receives LinkedME link properties in its intent. It copies the new-user
 * flag and the roomuid, uid and type control parameters into a LinkedInfo, stores that on
 * LinkedModel, and finishes at once.
 */
package com.priderex.duanhun;

import android.os.Bundle;
import android.util.Log;

import com.priderex.duanhun.base.BaseActivity;
import com.priderex.xchat_android_core.linked.LinkedModel;
import com.priderex.xchat_android_core.linked.bean.LinkedInfo;
import com.microquation.linkedme.android.util.LinkProperties;

import java.util.HashMap;

public class MiddleActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (getIntent() != null) {
            LinkProperties linkProperties = (LinkProperties) getIntent().getParcelableExtra("lmLinkProperties");
            if (linkProperties != null) {
                Log.i("LinkedME-Demo", "Channel " + linkProperties.getChannel());
                Log.i("LinkedME-Demo", "control params " + linkProperties.getControlParams());
                Log.i("LinkedME-Demo", "link(深度链接) " + linkProperties.getLMLink());
                Log.i("LinkedME-Demo", "是否为新安装 " + linkProperties.isLMNewUser());
                // This map is expected to be non-null whenever link properties are present, since
                // it is read without a check.
                HashMap<String, String> controlParams = linkProperties.getControlParams();
                LinkedInfo linkedInfo = new LinkedInfo();
                linkedInfo.setNewUser(linkProperties.isLMNewUser());
                String roomUid = controlParams.get("roomuid");
                String uid = controlParams.get("uid");
                controlParams.get("linkedmeChannel");
                String type = controlParams.get("type");
                // Keys absent from the link leave the matching LinkedInfo fields unset instead of
                // setting them to null.
                if (roomUid != null) {
                    linkedInfo.setRoomUid(roomUid);
                }
                if (uid != null) {
                    linkedInfo.setUid(uid);
                }
                if (type != null) {
                    linkedInfo.setType(type);
                }
                // Stored even when no key is present, so a link without parameters still records
                // the new-user flag.
                LinkedModel.get().setLinkedInfo(linkedInfo);
            }
        }
        // Runs whether or not link properties arrived, so this activity never stays on screen.
        finish();
    }
}
