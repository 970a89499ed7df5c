/*
 * Binds a gift notice DataBean to the avatar, nickname, gift image, message, receiver and room
 * views of a FrameLayout. setBean stores the bean, sets dirty bit 0x1 and requests a rebind.
 * executeBindings snapshots and clears the flags, then reads every bean field it needs, with
 * defaults when the bean is null. It builds the message and room strings from string resources and
 * pushes all seven values through ViewAdapter and TextViewBindingAdapter in one block.
 */
package com.priderex.duanhun.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import com.minebex.xinyue.R;
import com.priderex.duanhun.bindadapter.ViewAdapter;

public class GiftLightBinding extends GiftNoticeBaseBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    @Nullable
    private static final SparseIntArray sparseIds;

    static {
        sparseIds = new SparseIntArray();
        // Slots 8 to 11 are views without binding expressions, so they are located by id rather
        // than by tag.
        sparseIds.put(R.id.benefactor_container, 8);
        sparseIds.put(R.id.give_text, 9);
        sparseIds.put(R.id.receiver_container, 10);
        sparseIds.put(R.id.gift_light_container, 11);
    }
    // views
    @NonNull
    private final FrameLayout rootLayout;

    public GiftLightBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Twelve slots cover indices 0 to 11: the root at 0, bound views at 1 to 7 and id-mapped
        // views at 8 to 11.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, INCLUDES, sparseIds));
    }
    private GiftLightBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast index must line up with the superclass constructor's parameter order; swapping
        // two indices would attach a view to the wrong field or throw ClassCastException.
        super(bindingComponent, root, 0
            , (com.priderex.duanhun.common.widget.CircleImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.FrameLayout) bindings[11]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[9]
            , (com.priderex.duanhun.common.widget.CircleImageView) bindings[4]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[1]
            );
        // Tags are cleared only on the views that carry binding expressions, plus the root layout.
        this.avatarImage.setTag(null);
        this.nickText.setTag(null);
        this.giftImage.setTag(null);
        this.messageText.setTag(null);
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.recvAvatarImage.setTag(null);
        this.countText.setTag(null);
        this.roomText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 alone forces one full pass, during which all seven views are set even
                // before any bean arrives.
                dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 6 is handled; a value of another type passed with id 6 would fail the
        // cast.
        if (6 == variableId) {
            setBean((com.priderex.xchat_android_core.noble.AllServiceGiftProtocol.DataBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setBean(@Nullable com.priderex.xchat_android_core.noble.AllServiceGiftProtocol.DataBean bean) {
        this.bean = bean;
        synchronized(this) {
            // The bit is set under the same lock executeBindings uses to read and clear the flags,
            // so the update is seen by the next pass.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are read and cleared together; a setBean during the pass leaves bit 0x1
            // set for the next frame.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String giftNumStringBinding = null;
        java.lang.String sendUserNickGetSendUserNick = null;
        // These defaults stay in place when the bean is null: strings remain null and both numbers
        // are 0.
        int beanGiftNum = 0;
        java.lang.String beanRecvUserAvatar = null;
        java.lang.String roomAndNoBindingTextViewAndroidResourcesGetStringClickGoBeanRoomErbanNoGetTextViewAndroidResourcesGetStringCircusee = null;
        // The bean is read once, so every value in this pass comes from the same object.
        com.priderex.xchat_android_core.noble.AllServiceGiftProtocol.DataBean bean = this.bean;
        long beanRoomErbanNo = 0;
        java.lang.String beanRecvUserNick = null;
        java.lang.String beanSendUserAvatarGetSendUserAvatar = null;
        java.lang.String beanGiftUrl = null;

        // The 0x3 mask covers both the bean bit and the initial bit, so the strings are built on
        // the first pass as well.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null bean the numeric defaults still flow into the built strings; for
                // example, the message becomes the x string followed by "0".
                if (bean != null) {
                    // read bean.sendUserNick
                    sendUserNickGetSendUserNick = bean.getSendUserNick();
                    // read bean.giftNum
                    beanGiftNum = bean.getGiftNum();
                    // read bean.recvUserAvatar
                    beanRecvUserAvatar = bean.getRecvUserAvatar();
                    // read bean.recvUserNick
                    beanRecvUserNick = bean.getRecvUserNick();
                    // read bean.roomErbanNo
                    beanRoomErbanNo = bean.getRoomErbanNo();
                    // read bean.sendUserAvatar
                    beanSendUserAvatarGetSendUserAvatar = bean.getSendUserAvatar();
                    // read bean.giftUrl
                    beanGiftUrl = bean.getGiftUrl();
                }


                // read (@string/x) + (bean.giftNum)
                giftNumStringBinding = messageText.getResources().getString(R.string.x) + beanGiftNum;
                // read (@string/click_go) + (bean.roomErbanNo)
                java.lang.String clickGoRoomNo = roomText.getResources().getString(R.string.click_go)
                    + beanRoomErbanNo;
                // read  ((@string/click_go) + (bean.roomErbanNo))
                // + (@string/circusee)
                roomAndNoBindingTextViewAndroidResourcesGetStringClickGoBeanRoomErbanNoGetTextViewAndroidResourcesGetStringCircusee = clickGoRoomNo + roomText.getResources().getString(R.string.circusee);
        }
        // This repeats the same mask, so the seven views are always updated together or not at
        // all.
        if ((dirtyFlags & 0x3L) != 0) {

            // The send and receive avatar URLs go through ViewAdapter.setAvatarUrl, and the gift
            // URL goes through setNomalUrl.
            ViewAdapter.setAvatarUrl(this.avatarImage, beanSendUserAvatarGetSendUserAvatar);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.nickText, sendUserNickGetSendUserNick);
            ViewAdapter.setNomalUrl(this.giftImage, beanGiftUrl);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.messageText, giftNumStringBinding);
            ViewAdapter.setAvatarUrl(this.recvAvatarImage, beanRecvUserAvatar);
            // countText is set from the receiver nickname, and roomText shows the click_go string,
            // the room number, then the circusee string; for example, room 1024 gives click_go +
            // "1024" + circusee.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.countText, beanRecvUserNick);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.roomText, roomAndNoBindingTextViewAndroidResourcesGetStringClickGoBeanRoomErbanNoGetTextViewAndroidResourcesGetStringCircusee);
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): bean
        flag 1 (0x2L): null
    flag mapping end*/
}
