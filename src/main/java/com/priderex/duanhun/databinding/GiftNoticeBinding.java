/*
 * Fills a gift notice view from a gift DataBean. setGiftData stores the bean, marks it dirty and
 * requests a rebind; executeBindings later reads the sender, receiver, gift image, count, message
 * and room id from it and writes them to the views. A long of dirty bits, guarded by synchronizing
 * on this object, is shared by the setter, invalidateAll, hasPendingBindings and executeBindings.
 * The private constructor takes the views found by mapBindings, passes most of them to
 * ServiceGiftBinding, clears their binding tags and calls invalidateAll so that the first pass
 * fills every view.
 */
package com.priderex.duanhun.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.xinyue.R;
import com.priderex.duanhun.bindadapter.ViewAdapter;
import com.priderex.xchat_android_core.noble.AllServiceGiftProtocol;

import de.hdodenhof.circleimageview.CircleImageView;

public class GiftNoticeBinding extends ServiceGiftBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Maps view ids that have no binding tag to their slot in the bindings array; slots 9, 10 and
     * 11 are filled by id and the others come from the layout's binding tags.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.benefactor_container, 9);
        sViewsWithIds.put(R.id.receiver_container, 10);
        sViewsWithIds.put(R.id.gift_close, 11);
    }

    @NonNull
    private final LinearLayout giftContainer;

    @NonNull
    private final TextView msgText;

    /**
     * Bit 0x1 means giftData changed and bit 0x2 means a full refresh was asked for. Starting at
     * -1 sets every bit, so hasPendingBindings reports true even before the constructor calls
     * invalidateAll.
     */
    private long dirtyFlags = -1L;

    public GiftNoticeBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Twelve slots cover indices 0 through 11, and 11 is the highest index the private
        // constructor reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    @Override
    public void setGiftData(@Nullable com.priderex.xchat_android_core.noble.AllServiceGiftProtocol.DataBean giftData) {
        this.giftData = giftData;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Reading and clearing the flags in one locked step means a setter that runs during
            // this pass sets fresh bits for the next pass instead of having them wiped.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        AllServiceGiftProtocol.DataBean giftData = this.giftData;
        int liveReceiveInfoBeanGiftNum = 0;

        java.lang.String descTextGetResourcesGetStringR_stringGiftRoomIdLiveReceiveInfoBeanLiveRoom = null;
        long liveReceiveInfoBeanLiveRoom = 0;
        java.lang.String liveReceiveInfoBeanSendUserAvatar = null;
        int liveReceiveInfoBeanGiftNumX = 0;
        java.lang.String liveReceiveInfoBeanGiftUrl = null;
        java.lang.String liveReceiveInfoBeanMsg = null;
        java.lang.String priceTextGetResourcesGetStringR_stringXLiveReceiveInfoBeanGiftNum = null;
        java.lang.String liveReceiveInfoBeanRecvUserAvatar = null;
        java.lang.String descTextGetResourcesGetStringR_stringGiftLine = null;
        java.lang.String descTextGetResourcesGetStringR_stringGiftSee = null;
        java.lang.String liveReceiveInfoBeanRecvUserNick = null;
        java.lang.String liveReceiveInfoBeanSendUserNick = null;

        // Both the gift bit and the refresh bit lead here, so invalidateAll recomputes every text
        // even when the bean did not change.
        if ((dirtyFlags & 0x3L) != 0) {
            // With a null bean the strings stay null and the numbers stay 0, so the avatars, names
            // and message receive null while the count and room texts still show their labels
            // followed by 0.
            if(giftData != null) {
                // read giftData.roomBearId
                liveReceiveInfoBeanLiveRoom = giftData.getRoomBearId();
                // read giftData.sendUserNick
                liveReceiveInfoBeanSendUserNick = giftData.getSendUserNick();
                // read giftData.msg
                liveReceiveInfoBeanMsg = giftData.getMsg();
                // read giftData.giftNum
                liveReceiveInfoBeanGiftNum = giftData.getGiftNum();
                liveReceiveInfoBeanGiftNumX = liveReceiveInfoBeanGiftNum;
                // read giftData.recvUserAvatar
                liveReceiveInfoBeanRecvUserAvatar = giftData.getRecvUserAvatar();
                // read giftData.recvUserNick
                liveReceiveInfoBeanRecvUserNick = giftData.getRecvUserNick();
                // read giftData.sendUserAvatar
                liveReceiveInfoBeanSendUserAvatar = giftData.getSendUserAvatar();
                // read giftData.giftUrl
                liveReceiveInfoBeanGiftUrl = giftData.getGiftUrl();
            }

            // read descText.getResources().getString(R.string.gift_room_id) + giftData.roomBearId
            descTextGetResourcesGetStringR_stringGiftRoomIdLiveReceiveInfoBeanLiveRoom = descText.getResources().getString(R.string.gift_room_id) + liveReceiveInfoBeanLiveRoom;
            // read priceText.getResources().getString(R.string.x) + giftData.giftNum
            priceTextGetResourcesGetStringR_stringXLiveReceiveInfoBeanGiftNum = priceText.getResources().getString(R.string.x) + liveReceiveInfoBeanGiftNumX;
            // read descText.getResources().getString(R.string.gift_room_id) + giftData.roomBearId + descText.getResources().getString(R.string.giftline)
            descTextGetResourcesGetStringR_stringGiftLine = descTextGetResourcesGetStringR_stringGiftRoomIdLiveReceiveInfoBeanLiveRoom
            + descText.getResources().getString(R.string.giftline);
            // read descText.getResources().getString(R.string.gift_room_id) + giftData.roomBearId + descText.getResources().getString(R.string.giftline) + descText.getResources().getString(R.string.giftsee)
            descTextGetResourcesGetStringR_stringGiftSee = descTextGetResourcesGetStringR_stringGiftLine
            + descText.getResources().getString(R.string.giftsee);
        }
        // Texts are joined from resource strings in a fixed order. For example, with giftNum 3 and
        // roomBearId 42, priceText gets the x string then 3, and descText gets the gift_room_id
        // string, 42, the giftline string and the giftsee string.
        if ((dirtyFlags & 0x3L) != 0) {
            ViewAdapter.setAvatarUrl(this.avatarImage, liveReceiveInfoBeanSendUserAvatar);
            TextViewBindingAdapter.setText(this.titleText, liveReceiveInfoBeanSendUserNick);
            ViewAdapter.setNomalUrl(this.closeImage, liveReceiveInfoBeanGiftUrl);
            TextViewBindingAdapter.setText(this.priceText, priceTextGetResourcesGetStringR_stringXLiveReceiveInfoBeanGiftNum);
            TextViewBindingAdapter.setText(this.msgText, liveReceiveInfoBeanMsg);
            ViewAdapter.setAvatarUrl(this.secondAvatarImage, liveReceiveInfoBeanRecvUserAvatar);
            TextViewBindingAdapter.setText(this.subtitleText, liveReceiveInfoBeanRecvUserNick);
            TextViewBindingAdapter.setText(this.descText, descTextGetResourcesGetStringR_stringGiftSee);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites the flags with the refresh bit alone; executeBindings treats 0x1 and 0x2
            // the same way, so a pending gift change is still applied.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * Returns false because no observable fields are tracked: the constructor registers zero local
     * fields.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 6, the id the setter reports, is accepted, and the value is cast to DataBean, so
        // a value of another type throws ClassCastException; any other id returns false.
        if (6 == variableId) {
            setGiftData((com.priderex.xchat_android_core.noble.AllServiceGiftProtocol.DataBean) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    private GiftNoticeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts must follow the ServiceGiftBinding constructor's parameter order, and slots 9
        // to 11 come from the id table above.
        super(bindingComponent, root, 0
            , (CircleImageView) bindings[1]
            , (ConstraintLayout) bindings[9]
            , (TextView) bindings[2]
            , (ImageView) bindings[11]
            , (ImageView) bindings[5]
            , (TextView) bindings[6]
            , (CircleImageView) bindings[3]
            , (ConstraintLayout) bindings[10]
            , (TextView) bindings[4]
            , (TextView) bindings[8]
            );
        // Clears the binding tags the layout put on these views now that they are mapped; the
        // slots found by id carry no such tag and are skipped.
        this.avatarImage.setTag(null);
        this.titleText.setTag(null);
        this.closeImage.setTag(null);
        this.priceText.setTag(null);
        this.giftContainer = (LinearLayout) bindings[0];
        this.giftContainer.setTag(null);
        this.msgText = (TextView) bindings[7];
        this.msgText.setTag(null);
        this.secondAvatarImage.setTag(null);
        this.subtitleText.setTag(null);
        this.descText.setTag(null);
        setRootTag(root);
        // Sets the refresh bit and requests a rebind, so the first pass fills all views even
        // before a bean is set.
        invalidateAll();
    }
}
