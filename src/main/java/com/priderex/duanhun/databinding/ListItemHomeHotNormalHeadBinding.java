/*
 * Binds a HomeRoom to a room list header row. setRoom stores the room, sets dirty bit 0x1 and
 * requests a rebind, while invalidateAll sets bit 0x2 instead. executeBindings copies and clears
 * the flags under the object lock. If either bit is set, it reads each room field once, turns the
 * fields into visibility values and display strings, and writes all the views in one pass. Bits
 * 0x4 through 0x200 are set only inside that pass to record which way each condition went.
 */
package com.priderex.duanhun.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.xinyue.R;
import com.priderex.duanhun.bindadapter.ViewAdapter;
import com.priderex.duanhun.ui.widget.SquareImageView;
import com.priderex.xchat_android_core.home.bean.HomeRoom;

public class ListItemHomeHotNormalHeadBinding extends HomeRoomItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray viewIdSparse;
    static {
        includedLayouts = null;
        // No view is found by id; every slot is located by tag.
        viewIdSparse = null;
    }
    // views
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    private final ImageView ktvIcon;
    @NonNull
    private final TextView ktvSingingText;
    @NonNull
    private final ImageView passwordIcon;
    @NonNull
    private final TextView onlineNumText;

    public ListItemHomeHotNormalHeadBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots: 0 is the root layout, and the others are cast below to the image and text
        // views they hold.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, includedLayouts, viewIdSparse));
    }
    private ListItemHomeHotNormalHeadBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order must follow the base constructor's parameter order; a mismatch would bind the
        // wrong view or throw ClassCastException on the cast.
        super(bindingComponent, root, 0
            , (SquareImageView) bindings[1]
            , (ImageView) bindings[8]
            , (ImageView) bindings[7]
            , (ImageView) bindings[4]
            , (TextView) bindings[5]
            );
        // Tags used to locate each view are cleared, so they read null after construction.
        this.coverImage.setTag(null);
        this.lockIcon.setTag(null);
        this.liveIcon.setTag(null);
        this.avatarImage.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.ktvIcon = (ImageView) bindings[2];
        this.ktvIcon.setTag(null);
        this.ktvSingingText = (TextView) bindings[3];
        this.ktvSingingText.setTag(null);
        this.passwordIcon = (ImageView) bindings[6];
        this.passwordIcon.setTag(null);
        this.onlineNumText = (TextView) bindings[9];
        this.onlineNumText.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only the full rebind bit 0x2 is set here; bit 0x1 is left for setRoom.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 9 is the same id that setRoom passes to notifyPropertyChanged; any other id returns
        // false to show the variable was not taken.
        if (9 == variableId) {
            setRoom((HomeRoom) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * A null room is accepted, and executeBindings then falls back to default values.
     */
    public void setRoom(@Nullable HomeRoom room) {
        this.room = room;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers of this binding hear of the change before the rebind is scheduled.
        notifyPropertyChanged(9);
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
            // Copy and clear under the lock, so a setRoom arriving while this pass runs sets a
            // fresh bit and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String roomPwd = null;
        HomeRoom room = this.room;
        boolean roomIsOpenKTV = false;
        String roomBadge = null;
        String roomTitle = null;
        String roomSingingMusicName = null;
        String roomAvatar = null;
        boolean roomPwdLengthJavaLangStringEmpty = false;
        int lockIconVisibleBooleanBadgeNullVISIBLEBooleanBadgeNullGONE = 0;
        int passwordIconVisibleRoomPwdLengthInt0RoomPwdLengthJavaLangStringEmptyGONEVISIBLE = 0;
        int ktvIconVisibleRoomIsOpenKTV0GONEVISIBLE = 0;
        int roomPwdLength = 0;
        String ktvSingingTextValue = null;
        String ktvSingingPrefixedName = null;
        boolean badgeNull = false;
        int roomOnlineNum = 0;
        String onlineNumTextResourcesGetStringOnlineNum = null;
        String roomTagPict = null;
        boolean roomSingingMusicNameJavaLangStringEmpty = false;

        // Mask 0x3 covers a room change and a full rebind; with neither bit set, no view is
        // touched.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null room every value keeps its default. The online text becomes "0"
                // followed by the onlineNum string, the KTV icon and text are GONE, and the lock
                // icon is GONE.
                if (room != null) {
                    // read room.isOpenKTV
                    roomIsOpenKTV = room.isOpenKTV();
                    // read room.roomPwd
                    roomPwd = room.getRoomPwd();
                    // read room.title
                    roomTitle = room.getTitle();
                    // read room.badge
                    roomBadge = room.getBadge();
                    // read room.tagPict
                    roomTagPict = room.getTagPict();
                    // read room.avatar
                    roomAvatar = room.getAvatar();
                    // read room.singingMusicName
                    roomSingingMusicName = room.getSingingMusicName();
                    // read room.onlineNum
                    roomOnlineNum = room.getOnlineNum();
                }
            if((dirtyFlags & 0x3L) != 0) {
                // Bits 0x20 and 0x10 record which KTV branch was taken.
                if(roomIsOpenKTV) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }


                // read room.isOpenKTV ? View.VISIBLE : View.GONE
                ktvIconVisibleRoomIsOpenKTV0GONEVISIBLE = ((roomIsOpenKTV) ? (View.VISIBLE) : (View.GONE));
                // read room.badge == null
                badgeNull = (roomBadge) == (null);
                // read room.singingMusicName.empty
                roomSingingMusicNameJavaLangStringEmpty = TextUtils.isEmpty(roomSingingMusicName);
                // read room.onlineNum + @string/onlineNum
                onlineNumTextResourcesGetStringOnlineNum = roomOnlineNum + onlineNumText.getResources().getString(R.string.onlineNum);
            if((dirtyFlags & 0x3L) != 0) {
                if(badgeNull) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                // Bit 0x100 is set only for a non-empty song name, and it gates building the
                // prefixed text below.
                if(roomSingingMusicNameJavaLangStringEmpty) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }


                // A null password leaves the length at 0, so null and "" are treated alike.
                if (roomPwd != null) {
                    // read room.roomPwd.length()
                    roomPwdLength = roomPwd.length();
                }
                // read (room.badge) == (null) ? View.GONE : View.VISIBLE
                lockIconVisibleBooleanBadgeNullVISIBLEBooleanBadgeNullGONE = ((badgeNull) ? (View.GONE) : (View.VISIBLE));
                // read room.roomPwd.length() == 0
                roomPwdLengthJavaLangStringEmpty = (roomPwdLength) == (0);
            if((dirtyFlags & 0x3L) != 0) {
                if(roomPwdLengthJavaLangStringEmpty) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }


                // read room.roomPwd.length() == 0 ? View.GONE : View.VISIBLE
                passwordIconVisibleRoomPwdLengthInt0RoomPwdLengthJavaLangStringEmptyGONEVISIBLE = ((roomPwdLengthJavaLangStringEmpty) ? (View.GONE) : (View.VISIBLE));
        }

        // Built only when a song name exists, so the prefix is never joined to a missing name.
        if ((dirtyFlags & 0x100L) != 0) {

                    // read @string/ktv_singing + room.singingMusicName
                    ktvSingingPrefixedName = ktvSingingText.getResources().getString(R.string.ktv_singing) + roomSingingMusicName;
        }

        if ((dirtyFlags & 0x3L) != 0) {

                    // read room.singingMusicName.empty ? @string/ktv_no_song : @string/ktv_singing + room.singingMusicName
                    ktvSingingTextValue = ((roomSingingMusicNameJavaLangStringEmpty) ? (ktvSingingText.getResources().getString(R.string.ktv_no_song)) : (ktvSingingPrefixedName));
        }
        // Cover, badge and tag picture images load through ViewAdapter helpers; text goes through
        // TextViewBindingAdapter.setText, which leaves a view alone when its text is unchanged.
        if ((dirtyFlags & 0x3L) != 0) {

            ViewAdapter.setRoundUrl(this.coverImage, roomAvatar);
            this.lockIcon.setVisibility(lockIconVisibleBooleanBadgeNullVISIBLEBooleanBadgeNullGONE);
            ViewAdapter.setImgUrl(this.lockIcon, roomBadge, null, false);
            ViewAdapter.setImgUrl(this.liveIcon, roomTagPict, null, false);
            this.avatarImage.setVisibility(passwordIconVisibleRoomPwdLengthInt0RoomPwdLengthJavaLangStringEmptyGONEVISIBLE);
            this.ktvIcon.setVisibility(ktvIconVisibleRoomIsOpenKTV0GONEVISIBLE);
            TextViewBindingAdapter.setText(this.ktvSingingText, ktvSingingTextValue);
            this.ktvSingingText.setVisibility(ktvIconVisibleRoomIsOpenKTV0GONEVISIBLE);
            this.passwordIcon.setVisibility(passwordIconVisibleRoomPwdLengthInt0RoomPwdLengthJavaLangStringEmptyGONEVISIBLE);
            TextViewBindingAdapter.setText(this.onlineNumText, onlineNumTextResourcesGetStringOnlineNum);
            TextViewBindingAdapter.setText(this.titleText, roomTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L) : room
        flag 1 (0x2L): null
    flag mapping end*/
}
