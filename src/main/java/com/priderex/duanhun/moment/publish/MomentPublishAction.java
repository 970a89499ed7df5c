/*
 * Carries a MomentPublishActivity and a Moment from the publish view model into a confirmation
 * dialog. onConfirm passes both to the static MomentPublishActivity.confirmPublish, and onCancel
 * hands this listener to DialogListenerDefaults.handleDialogResult.
 */
package com.priderex.duanhun.moment.publish;

import com.priderex.duanhun.common.widget.dialog.DialogHelper;
import com.priderex.duanhun.common.widget.dialog.DialogListenerDefaults;
import com.priderex.duanhun.moment.publish.MomentPublishViewModel.Moment;

public final class MomentPublishAction implements DialogHelper.DialogListener {
    public final MomentPublishActivity activity;
    /**
     * The moment captured at construction is the one published on confirm.
     */
    public final Moment moment;

    public MomentPublishAction(MomentPublishActivity momentPublishActivity, Moment moment) {
        this.activity = momentPublishActivity;
        this.moment = moment;
    }

    @Override
    public final void onConfirm() {
        MomentPublishActivity.confirmPublish(this.activity, this.moment);
    }

    @Override
    public void onCancel() {
        DialogListenerDefaults.handleDialogResult(this);
    }
}
