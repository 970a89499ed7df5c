/*
 * Builds consent text made of a prefix, a run of clause titles each followed by its separator, and
 * a suffix, with every clause title clickable and colored. setupAgreementText first collects the
 * clauses and assembles the plain string. It then calls applySpan once per clause to attach a
 * ClickableAgreementSpan and a ForegroundColorSpan. Finally it calls applyLayout to place a second
 * view inside a RelativeLayout. The static contentBuilder and spannableContent carry the text
 * between these steps, and a clause tap fires whichever SdkConfig callbacks are set.
 */
package app.net.libcheck;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import quicklogin.auth.core.SdkConfig;

import com.chuanglan.shanyan_sdk.utils.OooO;
import com.chuanglan.shanyan_sdk.utils.OooO00o;
import com.chuanglan.shanyan_sdk.utils.OooO0OO;
import com.chuanglan.shanyan_sdk.utils.OooOO0;
import com.chuanglan.shanyan_sdk.utils.Oooo000;

import java.util.ArrayList;
import java.util.List;

public class AgreementTextHelper {

    /**
     * Clickable clause span; its own draw color is transparent, the visible color comes from a ForegroundColorSpan.
     */
    static class ClickableAgreementSpan extends ClickableSpan {

        private Context context;
        /**
         * Taken from settings.isClauseUnderlined() when the span is created in setupAgreementText.
         */
        private boolean underlined;
        private View.OnClickListener listener;

        public ClickableAgreementSpan(Context context, boolean underlined, View.OnClickListener listener) {
            this.context = context;
            this.underlined = underlined;
            this.listener = listener;
        }

        @Override
        public void onClick(View view) {
            // The listener runs first; the highlight is cleared afterwards so the tap leaves no
            // colored background.
            listener.onClick(view);
            if (view instanceof TextView) {
                ((TextView) view).setHighlightColor(Color.TRANSPARENT);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            try {
                // Both cases are set explicitly because the ClickableSpan default draw state turns
                // underlining on.
                if (underlined) {
                    ds.setUnderlineText(true);
                } else {
                    ds.setUnderlineText(false);
                }
                ds.setColor(Color.TRANSPARENT);
                // Removes any shadow the TextView paint carries, so clause titles are drawn
                // without it.
                ds.clearShadowLayer();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // An offset of -1 means it is not set.
    private static void applyLayout(Context context, View view, float topOffset, float bottomOffset, float sideMargin, AgreementSettings agreementSettings) {
        // Builds RelativeLayout params from three dp values. bottomOffset is used only while
        // topOffset is unset, so the view is anchored either to the parent's bottom or to its top.
        // The view must already have layout params; if it has none, the exception reaches the
        // catch in setupAgreementText and the text is never set.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(layoutParams);
        // All three values are converted even when they are -1 (for example, -1 at density 3 gives
        // -2), but each result is used only in branches where that value is set.
        int topOffsetPx = dpToPx(context, topOffset);
        int bottomOffsetPx = dpToPx(context, bottomOffset);
        int sideMarginPx = dpToPx(context, sideMargin);
        // These margins are copied into the RelativeLayout params below, where left and right are
        // overwritten again, so only the top and bottom values from this step survive.
        if (sideMargin == -1.0 && topOffset == -1.0) {
            marginLayoutParams.setMargins(0, 0, 0, bottomOffsetPx);
        } else if (sideMargin != -1.0 && topOffset == -1.0) {
            marginLayoutParams.setMargins(sideMarginPx, 0, 0, bottomOffsetPx);
        } else if (sideMargin == -1.0 && topOffset != -1.0) {
            marginLayoutParams.setMargins(0, topOffsetPx, 0, 0);
        } else if (sideMargin != -1.0 && topOffset != -1.0) {
            marginLayoutParams.setMargins(sideMarginPx, topOffsetPx, 0, 0);
        }
        RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(marginLayoutParams);
        // Example: number -1, padding 20, padding2 -1 gives a bottom margin of 20 dp in px, side
        // margins from OooO0OO.OooO00o for 40 and 60, and alignment to the parent's bottom,
        // centered horizontally.
        if (sideMargin == -1.0 && topOffset == -1.0) {
            relativeLayoutParams.leftMargin = OooO0OO.OooO00o(context, 40.0f);
            relativeLayoutParams.rightMargin = OooO0OO.OooO00o(context, 60.0f);
            relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            relativeLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        } else if (sideMargin != -1.0 && topOffset == -1.0) {
            relativeLayoutParams.leftMargin = OooO0OO.OooO00o(context, sideMargin);
            relativeLayoutParams.rightMargin = OooO0OO.OooO00o(context, sideMargin);
            relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            if (agreementSettings == null || !agreementSettings.isPrivacyCenterHorizontal()) {
                relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            } else {
                relativeLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            }
        } else if (sideMargin != -1.0 || topOffset == -1.0) {
            if (sideMargin != -1.0 && topOffset != -1.0) {
                relativeLayoutParams.leftMargin = OooO0OO.OooO00o(context, sideMargin);
                relativeLayoutParams.rightMargin = OooO0OO.OooO00o(context, sideMargin);
                relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                if (agreementSettings == null || !agreementSettings.isPrivacyCenterHorizontal()) {
                    relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                } else {
                    relativeLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                }
            }
        } else {
            relativeLayoutParams.leftMargin = OooO0OO.OooO00o(context, 40.0f);
            relativeLayoutParams.rightMargin = OooO0OO.OooO00o(context, 60.0f);
            relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            relativeLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        }
        // A privacy width other than -1 replaces WRAP_CONTENT and is passed through
        // OooO0OO.OooO00o like the margins.
        if (agreementSettings != null && agreementSettings.getPrivacyWidth() != -1) {
            relativeLayoutParams.width = OooO0OO.OooO00o(context, agreementSettings.getPrivacyWidth());
        }
        view.setLayoutParams(relativeLayoutParams);
    }

    /**
     * Shared by every call to setupAgreementText, which reassigns both while building;
     * spannableContent is emptied in its finally block.
     */
    private static StringBuilder contentBuilder;
    private static SpannableStringBuilder spannableContent;


    /**
     * Makes the first occurrence of title clickable and colored.
     */
    static void applySpan(Context context, SpannableStringBuilder spannableStringBuilder, String title,
                          final int color, final boolean underline, View.OnClickListener listener) {
        // Empty text or an empty title adds no span. The title must occur in the text, because
        // start comes from indexOf and a missing title gives -1. When titles repeat, each call
        // marks the first occurrence.
        if (TextUtils.isEmpty(spannableStringBuilder) || title.isEmpty()) return;
        int start = spannableStringBuilder.toString().indexOf(title);
        int end = title.length() + start;
        // INCLUSIVE_EXCLUSIVE extends the span to text inserted at start but not to text inserted
        // at end; the ForegroundColorSpan on the same range supplies the visible color.
        spannableStringBuilder.setSpan(new ClickableAgreementSpan(context, underline, listener), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

    }


    /**
     * Puts the text on tv_authDesc and positions tv_authDesc2, with number, padding and padding2
     * passed as top offset, bottom offset and side margin in dp. Any exception is caught and
     * printed, and if it happens before setText the text is not applied.
     */
    public static void setupAgreementText(final AgreementSettings settings,
                                          Context context, TextView tv_authDesc, String uri1, String privacyName1,
                                          int color, final int textColor, View tv_authDesc2, int number, int padding,
                                          int padding2, final String identifier) {
        try {
            List<ClauseInfo> list = new ArrayList<>();
            // The built-in clause goes first with the configured default separator, or last with
            // an empty separator. The index reported on a click follows this combined order, so
            // the built-in clause is either 0 or the last index.
            if (!settings.isDefaultClauseLast()) {
                list.add(new ClauseInfo(uri1, privacyName1, color, settings.getDefaultClauseSeparator()));
            }
            if (settings.getCustomClauses() != null) {
                list.addAll(settings.getCustomClauses());
            }
            if (settings.isDefaultClauseLast()) {
                list.add(new ClauseInfo(uri1, privacyName1, color, ""));
            }

            // default prefix and suffix when neither is configured
            String prefixText;
            String suffixText;
            // The built-in prefix and suffix are used only when OooO.OooO0O0 holds for both
            // configured values; otherwise both are taken from settings unchanged. The built-in
            // suffix embeds the string returned by OooOO0.OooO0O0(context).
            if (OooO.OooO0O0(settings.getPrivacyPrefix()) && OooO.OooO0O0(settings.getPrivacySuffix())) {
                prefixText = "同意";
                suffixText = "并授权" + OooOO0.OooO0O0(context) + "获取本机号码";
            } else {
                prefixText = settings.getPrivacyPrefix();
                suffixText = settings.getPrivacySuffix();
            }
            contentBuilder = new StringBuilder();
            contentBuilder.append(prefixText);
            // Each clause adds its title, wrapped in 《》 unless brackets are hidden, and then its
            // separator. Example: prefix P, clauses A with separator s and B with an empty one,
            // and suffix X give P《A》s《B》X.
            for (int i = 0; i < list.size(); i++) {
                String privacyUrlText = "";
                if (settings.isClauseBracketsHidden()) {
                    privacyUrlText = list.get(i).getTitle();
                } else {
                    privacyUrlText = "《" + list.get(i).getTitle() + "》";
                }
                contentBuilder.append(privacyUrlText).append(list.get(i).getSeparator());
            }

            contentBuilder.append(suffixText);

            spannableContent = new SpannableStringBuilder(contentBuilder.toString()); // Spannable text

            // The title must be rebuilt exactly as in the first loop, or applySpan will not find
            // it in the string.
            for (int i = 0; i < list.size(); i++) {
                String privacyUrlText = "";
                if (settings.isClauseBracketsHidden()) {
                    privacyUrlText = list.get(i).getTitle();
                } else {
                    privacyUrlText = "《" + list.get(i).getTitle() + "》";
                }
                // Final copies let the listener keep this clause's index, url and name after the
                // loop moves on.
                final int finalI = i;
                String finalUri = list.get(i).getUrl();
                final String finalPrivacyName1 = list.get(i).getName();

                // A clause color of 0 falls back to the color parameter, so a clause cannot be
                // given 0, the fully transparent color.
                applySpan(
                        context, spannableContent, privacyUrlText,
                        list.get(finalI).getColor() == 0 ? color : list.get(finalI).getColor(),
                        settings.isClauseUnderlined(),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    // Each of the three SdkConfig callbacks fires only if it is
                                    // set, in this order; the second receives 1, the index, and
                                    // the name and identifier joined by a pipe. Opening through
                                    // OooO00o.OooO0OO comes last and only when it is enabled.
                                    if(null != SdkConfig.intStringStringCallback) SdkConfig.intStringStringCallback.invoke(finalI, ""+ finalPrivacyName1, identifier);
                                    if(null != SdkConfig.intIntStringCallback) SdkConfig.intIntStringCallback.invoke(1, finalI,  finalPrivacyName1 +"|"+ identifier);
                                    if(null != SdkConfig.stringPairCallback) SdkConfig.stringPairCallback.accept(finalUri, finalPrivacyName1);
                                    if (settings.isOpenClauseOnClick()) OooO00o.OooO0OO(context, finalUri, finalPrivacyName1);
                                } catch (Exception e) {
                                    // An exception in any callback skips the steps after it and is
                                    // handed to Oooo000.OooO0Oo with the tag shown.
                                    e.printStackTrace();
                                    Oooo000.OooO0Oo("ExceptionShanYanTask", "clickableSpan1 Exception_e=", e);
                                }
                            }
                        }
                );
            }

            // Layout goes to tv_authDesc2, a different view from tv_authDesc, which receives the
            // text.
            applyLayout(context, tv_authDesc2, (float) number, (float) padding, (float) padding2, settings);
            // Without LinkMovementMethod, taps would never reach the ClickableSpan onClick.
            tv_authDesc.setMovementMethod(LinkMovementMethod.getInstance());
            // textColor covers the prefix, separators and suffix; clause titles keep the color
            // from their ForegroundColorSpan.
            tv_authDesc.setTextColor(textColor);
            tv_authDesc.setHighlightColor(Color.TRANSPARENT);
            if (settings.isPrivacyGravityLeft()) {
                tv_authDesc.setGravity(Gravity.LEFT);
            } else {
                tv_authDesc.setGravity(Gravity.CENTER);
            }
            tv_authDesc.setText(spannableContent);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on every exit and empties the shared builder of both its text and its spans,
            // whether or not setText ran.
            spannableContent.clear();
            spannableContent.clearSpans();
        }
    }
    /**
     * dp to px
     */
    private static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the int cast rounds positive values; for example, 10 dp at density
        // 2.75 gives 27.5 + 0.5, so 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
