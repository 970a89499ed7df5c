/*
 * Binds a car card to the views of CarInfoBaseBinding. Each setter stores its variable, ORs a bit
 * into mDirtyFlags (type 0x1, car 0x2, self flag 0x4, listener 0x8, with 0x10 meaning everything)
 * and requests a rebind. executeBindings later takes and clears those bits and updates only the
 * views whose inputs changed. The type chooses between the buy button and the bottom frame, the
 * car's status chooses the status text and whether it shows, and the self flag chooses the buy
 * button's text.
 */
package com.priderex.duanhun.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.minebex.xinyue.R;
import com.priderex.duanhun.bindadapter.ViewAdapter;
import com.priderex.xchat_android_core.decoration.car.bean.CarInfo;

public class CarInfoBinding3 extends CarInfoBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // ll_group is the only view found by id: mapBindings puts it at index 6 of a 7-slot array,
        // and the other views come from their layout tags.
        sViewsWithIds.put(R.id.ll_group, 6);
    }

    // views
    @NonNull
    private final FrameLayout topFrame;
    @NonNull
    private final FrameLayout bottomFrame;
    /**
     * Starts with every bit set; the constructor's invalidateAll then replaces that with 0x10.
     */
    private long mDirtyFlags = -1L;

    public CarInfoBinding3(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings must run before the private constructor, which only casts the array slots it
        // returns.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private CarInfoBinding3(DataBindingComponent bindingComponent,
                            View root,
                            Object[] bindings) {
        super(bindingComponent,
                root,
                0,
                (ImageView) bindings[2],
                (ImageView) bindings[5],
                (FrameLayout) bindings[6],
                (TextView) bindings[3],
                (TextView) bindings[4]);
        // Clears the binding tags on the views this class updates, and on its two own frames
        // below.
        this.ivCarPic.setTag(null);
        this.ivAction.setTag(null);
        this.topFrame = (FrameLayout) bindings[0];
        this.topFrame.setTag(null);
        this.bottomFrame = (FrameLayout) bindings[1];
        this.bottomFrame.setTag(null);
        this.tvStatus.setTag(null);
        this.tvBuy.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first pass fills every view even if no setter is ever
        // called.
        invalidateAll();
    }

    @Override
    public void setClickListener(@Nullable View.OnClickListener clickListener) {
        this.mClickListener = clickListener;
        // The bit is set under the same lock executeBindings uses to read and clear the flags, so
        // a change made during a pass is either seen by that pass or kept for the next one.
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        // The id reported here is the same one setVariable maps to this setter.
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public void setIsSelf(@Nullable Boolean isSelf) {
        this.mIsSelf = isSelf;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    public void setType(int type) {
        this.mType = type;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    /**
     * Not declared in CarInfoBaseBinding, so a caller holding only the base type reaches it
     * through setVariable with id 3.
     */
    public void setCarInfo(@Nullable CarInfo carInfo) {
        this.mCarInfo = carInfo;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Snapshot, then clear: changes that arrive during this pass set fresh bits and cause
            // another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int type = mType;
        String carInfoPic = null;
        CarInfo carInfo = mCarInfo;
        Boolean isSelf = mIsSelf;
        android.view.View.OnClickListener clickListener = mClickListener;
        String ivStatusText = null;
        int carInfoStatus = 0;
        boolean carInfoStatusOne = false;
        String tvBuyText = null;
        boolean typeZero = false;
        boolean carInfoStatusThree = false;
        int ivBottomVisibility = 0;
        int tvBuyVisibility = 0;
        int tvStatusVisibility = 0;

        // 0x11 means the type changed or everything was invalidated. Example: type 0 makes
        // bottomFrame GONE and tvBuy VISIBLE and enabled; type 2 does the reverse and disables
        // tvBuy.
        if ((dirtyFlags & 0x11L) != 0) {
            // read type == 0
            typeZero = (type) == (0);

            if ((dirtyFlags & 0x11L) != 0) {
                if (typeZero) {
                    dirtyFlags |= 0x400L;
                    dirtyFlags |= 0x4000L;
                } else {
                    dirtyFlags |= 0x200L;
                    dirtyFlags |= 0x2000L;
                }
            }

            // val ivBottomVisibility
            ivBottomVisibility = typeZero ? View.GONE : View.VISIBLE;
            // val tvBuyVisibility
            tvBuyVisibility = typeZero ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 0x12L) != 0) {

            // A null car leaves status at 0 and pic at null. The status text then falls to
            // R.string.guoqi, the status stays visible, and a null URL goes to
            // ViewAdapter.setNomalUrl.
            if (carInfo != null) {
                // read carInfo.status
                carInfoStatus = carInfo.getStatus();
                // read carInfo.pic
                carInfoPic = carInfo.getPic();
            }

            // read carInfo.status == 1
            carInfoStatusOne = (carInfoStatus) == (1);
            // read carInfo.status == 3
            carInfoStatusThree = (carInfoStatus) == (3);

            // Status 1 picks R.string.xiajia and any other value picks R.string.guoqi; only status
            // 3 hides tvStatus.
            if ((dirtyFlags & 0x12L) != 0) {
                if (carInfoStatusOne) {
                    dirtyFlags |= 0x1000L;
                } else {
                    dirtyFlags |= 0x800L;
                }
            }
            if ((dirtyFlags & 0x12L) != 0) {
                if (carInfoStatusThree) {
                    dirtyFlags |= 0x40L;
                } else {
                    dirtyFlags |= 0x20L;
                }
            }

            // read carInfo.status == 1 ? R.string.xiajia : R.string.guoqi
            ivStatusText = carInfoStatusOne ? tvStatus.getResources().getString(R.string.xiajia) : tvStatus.getResources().getString(R.string.guoqi);
            // read carInfo.status == 3 ? View.GONE : View.VISIBLE
            tvStatusVisibility = carInfoStatusThree ? View.GONE : View.VISIBLE;
        }
        // safeUnbox turns a null isSelf into false, so a missing flag shows R.string.send_him and
        // only true shows R.string.buy_now.
        if ((dirtyFlags & 0x14L) != 0) {
            // read safeUnbox(isSelf)
            boolean isSelfSafeUnbox = ViewDataBinding.safeUnbox(isSelf);

            if ((dirtyFlags & 0x14L) != 0) {
                if (isSelfSafeUnbox) {
                    dirtyFlags |= 0x100L;
                } else {
                    dirtyFlags |= 0x80L;
                }
            }

            // read tv_buy.getResources().getString(isSelf ? R.string.buy_now : R.string.send_him)
            tvBuyText = isSelfSafeUnbox ? tvBuy.getResources().getString(R.string.buy_now) : tvBuy.getResources().getString(R.string.send_him);
        }

        // Views are written only after every value is computed. Each group is guarded by the same
        // mask that computed its values, so unchanged groups are left alone.
        if ((dirtyFlags & 0x12L) != 0) {
            ViewAdapter.setNomalUrl(this.ivCarPic, carInfoPic);
            TextViewBindingAdapter.setText(this.tvStatus, ivStatusText);
            this.tvStatus.setVisibility(tvStatusVisibility);
        }
        // The same listener goes to both ivAction and tvBuy, so both clicks reach one handler,
        // which receives the clicked view.
        if ((dirtyFlags & 0x18L) != 0) {
            this.ivAction.setOnClickListener(clickListener);
            this.tvBuy.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0x11L) != 0) {
            this.bottomFrame.setVisibility(ivBottomVisibility);
            // tvBuy is enabled only while it is visible, because both follow type == 0.
            this.tvBuy.setEnabled(typeZero);
            this.tvBuy.setVisibility(tvBuyVisibility);
        }
        if ((dirtyFlags & 0x14L) != 0) {
            TextViewBindingAdapter.setText(this.tvBuy, tvBuyText);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any bit still set, including one a setter added since the last pass, counts as
            // pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs: 0x10 alone is enough, because every mask in executeBindings
            // includes it.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (16 == variableId) {
            // The cast unboxes, so id 16 needs a non-null Integer. Unknown ids return false and
            // change nothing.
            setType((int) variable);
        } else if (3 == variableId) {
            setCarInfo((CarInfo) variable);
        } else if (12 == variableId) {
            setIsSelf((Boolean) variable);
        } else if (5 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (the local field count is 0), so there is never a
        // field change to react to.
        return false;
    }

}
