/*
 * Renders a SysMsgAttachment system message whose body is described by a JSON layout of styled
 * components, and lets the user agree to or reject a request made in it. bindContentView first
 * resolves the message's ErbanSysMsgInfo, preferring a local extension on the stored copy over the
 * attachment, and writes it back through IMNetEaseManager. It then picks which rows to show from
 * the attachment's second value, builds the title, time and styled content from the layout, and
 * shows a result row when the state is decided. onClick sends the user's choice through
 * ApproveMsgRepository and, once a reply arrives, updates the views and records the returned
 * status.
 */
package com.priderex.duanhun.ui.im.chat;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.text.style.MetricAffectingSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.minebex.xinyue.R;
import com.priderex.duanhun.ui.im.ApproveMsgRepository;
import com.priderex.duanhun.ui.im.ImActionRouter;
import com.priderex.xchat_android_core.im.custom.bean.SysMsgAttachment;
import com.priderex.xchat_android_core.manager.IMNetEaseManager;
import com.priderex.xchat_android_core.msg.sys.ApproveMsgInfo;
import com.priderex.xchat_android_core.msg.sys.ErbanSysMsgComponent;
import com.priderex.xchat_android_core.msg.sys.ErbanSysMsgInfo;
import com.priderex.xchat_android_core.msg.sys.ErbanSysMsgLayout;
import com.priderex.xchat_android_library.utils.ToastUtils;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.model.NIMMessage;

import java.util.List;
import java.util.Objects;

public class SysMsgViewHolder extends MsgViewHolderBase implements View.OnClickListener {

    private View container;
    private TextView approvalState;
    private RelativeLayout resultLayout;
    private RelativeLayout operationLayout;
    private TextView title, timestamp, content;
    /**
     * Info resolved by the latest bindContentView; onClick reads it at tap time.
     */
    private ErbanSysMsgInfo erbanSysMsgInfo;
    /**
     * Created once per holder in inflateContentView and reused for every approval request the
     * holder sends.
     */
    private ApproveMsgRepository viewModel;

    public SysMsgViewHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    /**
     * Each display method shows the result row and hides the agree/reject row, so a decided
     * message offers no more buttons.
     */
    private void displayAgreedResult() {
        resultLayout.setVisibility(View.VISIBLE);
        operationLayout.setVisibility(View.GONE);
        approvalState.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_state_agreed, 0, 0, 0);
        approvalState.setText(R.string.text_erban_sys_msg_state_agreed);
        approvalState.setTextColor(ContextCompat.getColor(context, R.color.green_color_light));
    }

    /**
     * This state has no icon; passing 0 for every drawable clears an icon left by an earlier
     * agreed or rejected display.
     */
    private void displayOutDateResult() {
        resultLayout.setVisibility(View.VISIBLE);
        operationLayout.setVisibility(View.GONE);
        approvalState.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        approvalState.setText(R.string.text_erban_sys_msg_state_out_date);
        approvalState.setTextColor(ContextCompat.getColor(context, R.color.color_FF6565));
    }

    private void displayRejectedResult() {
        resultLayout.setVisibility(View.VISIBLE);
        operationLayout.setVisibility(View.GONE);
        approvalState.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_state_rejected, 0, 0, 0);
        approvalState.setText(R.string.text_erban_sys_msg_state_rejected);
        approvalState.setTextColor(ContextCompat.getColor(context, R.color.color_FF6565));
    }

    //更新消息到本地
    private void updateMessageToLocal(String uuid, ErbanSysMsgInfo info, ApproveMsgInfo infos) {
        // Changes the info object captured at tap time, then records it under the uuid of the
        // tapped message.
        info.setState(infos.getStatus());
        IMNetEaseManager.get().updateErbanSysMsgInfoMessage(uuid, info);
    }

    @Override
    protected void bindContentView() {

        SysMsgAttachment sysMsgAttachment;
        // Looks the message up in the local store by uuid to decide whether it still has to be
        // saved.
        NIMMessage nimMessage = IMNetEaseManager.get().queryMessageByUuid(message.getUuid());
        if (nimMessage == null) {// not stored locally yet
            // The cast expects a SysMsgAttachment; any other attachment type throws
            // ClassCastException here or at the cast in the stored branch.
            sysMsgAttachment = (SysMsgAttachment) message.getAttachment();
            IMNetEaseManager.get().saveMessageToLocal(message);
            erbanSysMsgInfo = sysMsgAttachment.getErbanSysMsgInfo();
            message.setLocalExtension(ErbanSysMsgInfo.convertToMap(erbanSysMsgInfo));
            IMNetEaseManager.get().updateErbanSysMsgInfoMessage(message.getUuid(), erbanSysMsgInfo);
        } else {
            sysMsgAttachment = (SysMsgAttachment) nimMessage.getAttachment();
            // A local extension, when present, takes precedence over the attachment's info, so
            // changes recorded there are not reset to the values the message arrived with.
            if (nimMessage.getLocalExtension() == null) {
                erbanSysMsgInfo = sysMsgAttachment.getErbanSysMsgInfo();
            } else {
                erbanSysMsgInfo = ErbanSysMsgInfo.convertMapToObject(nimMessage.getLocalExtension());
            }
            // The resolved info is written back on every bind, even when it was just read from the
            // extension.
            nimMessage.setLocalExtension(ErbanSysMsgInfo.convertToMap(erbanSysMsgInfo));
            IMNetEaseManager.get().updateErbanSysMsgInfoMessage(nimMessage.getUuid(), erbanSysMsgInfo);
        }

        // 232 shows the agree/reject row; 231 and 523 hide both rows; any other value leaves the
        // rows as an earlier bind set them. The state switch further down runs afterwards and can
        // still replace the buttons with a result.
        switch (sysMsgAttachment.getSecond()) {
            case 232: {
                operationLayout.setVisibility(View.VISIBLE);
                resultLayout.setVisibility(View.GONE);
                break;
            }
            case 231: {
                operationLayout.setVisibility(View.GONE);
                resultLayout.setVisibility(View.GONE);
                break;
            }
            case 523: {
                operationLayout.setVisibility(View.GONE);
                resultLayout.setVisibility(View.GONE);
                break;
            }
        }

        // The layout is a JSON string, parsed with fastjson into title, time and content
        // components.
        ErbanSysMsgLayout sysMsgLayout = JSON.parseObject(erbanSysMsgInfo.getLayout(), ErbanSysMsgLayout.class);
        setupView(title, sysMsgLayout.getTitle());
        setupView(timestamp, sysMsgLayout.getTime());
        List<ErbanSysMsgComponent> components = sysMsgLayout.getContents();
        // With no content list, the content view keeps whatever text it had before.
        if (components != null) {
            SpannableStringBuilder spannableString = new SpannableStringBuilder();
            for (ErbanSysMsgComponent erbanSysMsgComponent : components) {
                // start is the length before this component is appended, so each span covers only
                // this component's text. For components "Hi " in red and "Bob", red covers 0 to 3
                // and the bold span for "Bob" covers 3 to 6.
                int start = spannableString.length();
                String text = erbanSysMsgComponent.getContent();
                // A component whose text is exactly "/r/n" becomes a CRLF line break and gets no
                // styling.
                if (Objects.equals(text, "/r/n")) {
                    spannableString.append("\r\n");
                } else {
                    spannableString.append(text);
                    if (erbanSysMsgComponent.getFontColor() != null) {
                        // Color.parseColor throws IllegalArgumentException for a string it cannot
                        // parse.
                        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(erbanSysMsgComponent.getFontColor())), start, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                    // Sizes are given in sp and converted to pixels with the content view's
                    // display metrics, so 14 at a scaled density of 2 gives 28 px.
                    if (erbanSysMsgComponent.getFontSize() > 0f) {
                        spannableString.setSpan(new MetricAffectingSpan() {
                            @Override
                            public void updateDrawState(TextPaint tp) {
                                tp.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, erbanSysMsgComponent.getFontSize(), content.getContext().getResources().getDisplayMetrics()));
                            }

                            // Applied to measurement as well, so the text is laid out at the
                            // size it is drawn.
                            @Override
                            public void updateMeasureState(TextPaint tp) {
                                updateDrawState(tp);
                            }
                        }, start, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                    // Added to every component that is not a line break, turning fake bold on or
                    // off according to isFontBold.
                    spannableString.setSpan(new MetricAffectingSpan() {
                        @Override
                        public void updateDrawState(TextPaint tp) {
                            tp.setFakeBoldText(erbanSysMsgComponent.isFontBold());
                        }

                        @Override
                        public void updateMeasureState(TextPaint tp) {

                        }
                    }, start, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
            content.setText(spannableString);
        }

        // State 3 shows rejected, 4 out of date and 2 agreed; any other state changes nothing
        // here.
        switch (erbanSysMsgInfo.getState()) {
            case 3: {
                displayRejectedResult();
                break;
            }
            case 4: {
                displayOutDateResult();
                break;
            }
            case 2: {
                displayAgreedResult();
                break;
            }
        }
    }

    @Override
    protected int getContentResId() {
        return R.layout.layout_sys_msg_view_holder;
    }

    @Override
    protected void inflateContentView() {
        container = findViewById(R.id.ll_container);
        approvalState = findViewById(R.id.tv_result);
        resultLayout = findViewById(R.id.rl_result_layout);
        operationLayout = findViewById(R.id.rl_operators);
        title = findViewById(R.id.tv_title);
        timestamp = findViewById(R.id.tv_timestamp);
        content = findViewById(R.id.tv_content);

        // One repository per holder, made when the views are inflated rather than on each bind.
        viewModel = new ApproveMsgRepository();

        // Listeners are set only once, and onClick reads erbanSysMsgInfo and message when the tap
        // happens, so it acts on whichever message is bound at that moment.
        container.setOnClickListener(this);
        findViewById(R.id.btn_reject).setOnClickListener(this);
        findViewById(R.id.btn_agree).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Captures the info and the uuid at tap time, because the holder's fields may point to
        // another message by the time the reply arrives.
        final ErbanSysMsgInfo info = erbanSysMsgInfo;
        final String uuid = message.getUuid();
        switch (v.getId()) {
            case R.id.btn_reject: {//拒绝申请
                // Sends 0 for reject and 1 for agree. The callback receives either the reply or a
                // throwable.
                viewModel.fetchApproveMsg(erbanSysMsgInfo.getUrl(), 0, erbanSysMsgInfo.getParams()).subscribe((aVoid, throwable) -> {
                    if (throwable == null) {
                        // Views change only if the holder still shows the tapped message, so a
                        // recycled holder does not display another message's result. The record
                        // for the tapped uuid still gets the new status.
                        boolean bound = Objects.equals(uuid, message.getUuid());
                        // After a reject, status 4 shows out of date and status 3 shows rejected;
                        // any other status changes no view but is still recorded.
                        if (bound && aVoid.getStatus() == 4) {
                            displayOutDateResult();
                        } else if (bound && aVoid.getStatus() == 3) {
                            displayRejectedResult();
                        }
                        updateMessageToLocal(uuid, info, aVoid);
                    } else {
                        // On failure nothing is recorded, and the throwable's message is shown as
                        // a short toast.
                        throwable.printStackTrace();
                        ToastUtils.showToast(context, throwable.getMessage(), Toast.LENGTH_SHORT);
                    }
                });
                break;
            }
            case R.id.btn_agree: {//同意申请
                viewModel.fetchApproveMsg(erbanSysMsgInfo.getUrl(), 1, erbanSysMsgInfo.getParams()).subscribe((aVoid, throwable) -> {
                    if (throwable == null) {
                        boolean bound = Objects.equals(uuid, message.getUuid());
                        // After an agree, status 4 shows out of date and status 2 shows agreed.
                        if (bound && aVoid.getStatus() == 4) {
                            displayOutDateResult();
                        } else if (bound && aVoid.getStatus() == 2) {
                            displayAgreedResult();
                        }
                        updateMessageToLocal(uuid, info, aVoid);
                    } else {
                        throwable.printStackTrace();
                        ToastUtils.showToast(context, throwable.getMessage(), Toast.LENGTH_SHORT);
                    }
                });
                break;
            }
            case R.id.ll_container: {
                // Tapping the card routes by the info's router type, with the router value
                // converted by String.valueOf.
                ImActionRouter.dispatchAction(context, erbanSysMsgInfo.getRouterType(), String.valueOf(erbanSysMsgInfo.getRouterValue()));
                break;
            }
        }
    }

    /**
     * Applies one component's text, color and size to a TextView; TextView.setTextSize(float)
     * takes sp. A null color, or a size of 0 or less, keeps the view's current value.
     */
    public void setupComponent(TextView textView, String variable, String color, float size, int routerType, int routerValue) {
        textView.setText(variable);
        if (color != null) textView.setTextColor(Color.parseColor(color));
        if (size > 0f) textView.setTextSize(size);
        // A positive router type makes the view route taps. Otherwise the listener is removed and
        // clickable is turned off, so a reused view does not keep a route from an earlier bind.
        if (routerType > 0) {
            textView.setOnClickListener(v -> {
                ImActionRouter.dispatchAction(context, routerType, String.valueOf(routerValue));
            });
        } else {
            textView.setOnClickListener(null);
            textView.setClickable(false);
        }
    }

    public void setupView(TextView textView, ErbanSysMsgComponent component) {
        // A null component changes nothing, leaving the text and listener from any earlier bind.
        if (component != null) setupComponent(textView, component.getContent(), component.getFontColor(), component.getFontSize(),
                component.getRouterType(), component.getRouterValue());
    }
}
