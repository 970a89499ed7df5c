/*
 * Binds the main chat room screen, whose tagged views include the notice text, the secondary text
 * and the root layout. It also holds a view stub for a music player that is inflated later. Of
 * three variables, only the click listener drives views: setting it sets a dirty bit and requests
 * a rebind. Each pass then attaches the listener to both text views whenever it or a full rebind
 * is pending. Every pass also forwards binding to the stub's own binding once the stub has been
 * inflated.
 */
package com.priderex.duanhun.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.ViewStubProxy;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.xinyue.R;
import com.coorchice.library.SuperTextView;
import com.priderex.duanhun.avroom.widget.BottomView;
import com.priderex.duanhun.avroom.widget.MessageView;
import com.priderex.duanhun.avroom.widget.MicroView;
import com.priderex.duanhun.ui.widget.Banner;
import com.priderex.xchat_android_core.im.custom.bean.CustomAttachment;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

public class RoomMainBinding extends AbstractChatRoomBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Views used only by id are given slots 3 to 12; slots 0 to 2 are the tagged root layout,
        // secondary text and notice text.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.room_rank_banner, 3);
        sViewsWithIds.put(R.id.tv_room_desc, 4);
        sViewsWithIds.put(R.id.img_music_icon, 5);
        sViewsWithIds.put(R.id.micro_view, 6);
        sViewsWithIds.put(R.id.message_view, 7);
        sViewsWithIds.put(R.id.bottom_view, 8);
        sViewsWithIds.put(R.id.activity_img, 9);
        sViewsWithIds.put(R.id.input_layout, 10);
        sViewsWithIds.put(R.id.input_edit, 11);
        sViewsWithIds.put(R.id.vs_music_player, 12);
    }

    // 0x2: click listener changed, 0x8: full rebind
    private long mDirtyFlags = -1L;

    public RoomMainBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Thirteen slots, 0 to 12, cover every index that the constructor reads, including the
        // stub in slot 12.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private RoomMainBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The stub in slot 12 is wrapped in a ViewStubProxy, so its binding can be created and
        // reached once the stub is inflated.
        super(bindingComponent, root, 0
            , (Banner) bindings[9]
            , (BottomView) bindings[8]
            , (ImageView) bindings[5]
            , (EditText) bindings[11]
            , (RelativeLayout) bindings[10]
            , (TextView) bindings[2]
            , (MessageView) bindings[7]
            , (MicroView) bindings[6]
            , (RelativeLayout) bindings[0]
            , (Banner) bindings[3]
            , (SuperTextView) bindings[4]
            , (SuperTextView) bindings[1]
            , new ViewStubProxy((ViewStub) bindings[12])
            );
        this.noticeText.setTag(null);
        this.rootLayout.setTag(null);
        this.secondaryText.setTag(null);
        // Linking the proxy to this binding lets the inner binding be created and driven from this
        // one when the stub inflates.
        stubProxy.setContainingBinding(this);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x8 satisfies the listener check (0xa), so a full invalidation re-applies
                // the click listener.
                mDirtyFlags = 0x8L;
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
        // Variable ids: 4 is the message, 5 the click listener, 1 the attachment; others return
        // false.
        if (4 == variableId) {
            setMessage((ChatRoomMessage) variable);
        }
        else if (5 == variableId) {
            setClickListener((View.OnClickListener) variable);
        }
        else if (1 == variableId) {
            setAttachment((CustomAttachment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * The message is only stored; it sets no dirty bit and is not used in executeBindings.
     */
    public void setMessage(@Nullable ChatRoomMessage Message) {
        this.mMessage = Message;
    }
    @Override
    public void setClickListener(@Nullable View.OnClickListener ClickListener) {
        // Bit 0x2 together with the rebind request makes the new listener reach both text views on
        // the next pass; null removes it.
        this.mClickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    public void setAttachment(@Nullable CustomAttachment Attachment) {
        // The attachment is only stored and triggers no rebind.
        this.mAttachment = Attachment;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        View.OnClickListener clickListener = mClickListener;
        // 0xa is listener changed or full rebind, so with only 0x2 set both text views get the
        // current listener.
        if ((dirtyFlags & 0xaL) != 0) {
            this.noticeText.setOnClickListener(clickListener);
            this.secondaryText.setOnClickListener(clickListener);
        }
        // getBinding stays null until the stub has been inflated; after that the inner binding's
        // pending work runs inside this pass on every call, even when no flag was set.
        if (this.stubProxy.getBinding() != null) {
            executeBindingsOn(stubProxy.getBinding());
        }
    }
}
