/*
 * Builds one agreement sentence for a TextView from AgreementSettings and the app package and
 * clause names, with a tappable span over the package name and over each clause shown.
 * applyClauseText picks the prefix, separators and suffix, then assembles the text in normal or
 * reversed order, with or without 《》 brackets. It then finds each name in that text to place its
 * span, lays out baseView through layoutClauseView, and styles the TextView. A tap on a span goes
 * to openClause, which reads the static config and sourceTag set by the latest applyClauseText
 * call.
 */
package app.net.libcheck;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import quicklogin.auth.core.SdkConfig;
import app.ui.callback.IntIntStringCallback;
import app.ui.callback.IntStringStringCallback;
import app.ui.callback.StringPairCallback;

/**
 * Holds the state of the most recent applyClauseText call in static fields. The click handlers
 * read config and sourceTag only when tapped, so a later call changes what spans built
 * earlier report and open.
 */
public class ClauseSpanBuilder {
    /**
     * Rebuilt on each applyClauseText call; it receives the assembled sentence and the four spans
     * before being handed to the TextView.
     */
    private static SpannableStringBuilder spannableText;
    /**
     * Set at the start of applyClauseText; openClause reads it at tap time to decide whether to
     * open the clause URL.
     */
    private static AgreementSettings config;
    /**
     * Appended to every callback payload in openClause, so it must be set before any span can be
     * tapped.
     */
    private static String sourceTag;
    /**
     * The first clause's piece of the sentence: its separator and name in the order and bracket
     * style chosen, or "" when that clause is left out. The span code checks it for emptiness to
     * decide whether to place clickableSpan2.
     */
    private static String clauseOneText;
    private static String clauseTwoText;
    private static String clauseThreeText;
    /**
     * The whole sentence: prefix, package name, the three clause pieces and suffix, in the
     * configured order. Every span offset is an indexOf into this string.
     */
    private static String clauseText;

    /**
     * dip to px
     *
     * @param context
     * @param dipValue
     * @return px
     */
    private static int dpToPx(Context context, float dipValue) {
        // Rounds to the nearest pixel: with density 2.0, 10.2dp gives (int)(20.4 + 0.5) = 20 and
        // 10.3dp gives (int)(20.6 + 0.5) = 21.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * A value of -1 for marginLeft or marginTop means "not given" and picks one of four
     * placements. With no top margin the view sits at the parent bottom with marginBottom below
     * it. With a top margin it sits at the parent top and marginBottom is dropped. Precondition:
     * the view already has layout params, since their fields are written directly.
     */
    private static void layoutClauseView(Context context, View view, float marginTop, float marginBottom, float marginLeft, AgreementSettings config) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Copies the WRAP_CONTENT size into margin params, which are then copied again into
        // RelativeLayout params so the alignment rules below can be added.
        ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(params);

        // Converted before the branch; the -1 sentinels are still compared as raw floats below,
        // not as pixel values.
        int topPadding = dpToPx(context, marginTop);
        int bottomMargin = dpToPx(context, marginBottom);
        int leftMargin = dpToPx(context, marginLeft);

        // Example: marginLeft = -1, marginTop = -1, marginBottom = 20 gives margins (0, 0, 0, 20dp
        // in px) and, below, bottom alignment centered horizontally.
        if (marginLeft == -1 && marginTop == -1) {
            marginLayoutParams.setMargins(0, 0, 0, bottomMargin);
        } else if (marginLeft != -1 && marginTop == -1) {
            marginLayoutParams.setMargins(leftMargin, 0, 0, bottomMargin);
        } else if (marginLeft == -1 && marginTop != -1) {
            marginLayoutParams.setMargins(0, topPadding, 0, 0);
        } else if (marginLeft != -1 && marginTop != -1) {
            marginLayoutParams.setMargins(leftMargin, topPadding, 0, 0);
        }
        // Only the top and bottom margins set above survive into the final params; the left and
        // right margins are overwritten in each branch below.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(marginLayoutParams);
        if (marginLeft == -1 && marginTop == -1) {
            // With no left margin, fixed values of 40 and 60 go through OooO0OO.OooO00o for the
            // left and right margins, so the view is not symmetric even when centered.
            layoutParams.leftMargin = com.chuanglan.shanyan_sdk.utils.OooO0OO.OooO00o(context, 40.0F);
            layoutParams.rightMargin = com.chuanglan.shanyan_sdk.utils.OooO0OO.OooO00o(context, 60.0F);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        } else if (marginLeft != -1 && marginTop == -1) {
            layoutParams.leftMargin = com.chuanglan.shanyan_sdk.utils.OooO0OO.OooO00o(context, marginLeft);
            layoutParams.rightMargin = com.chuanglan.shanyan_sdk.utils.OooO0OO.OooO00o(context, marginLeft);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            if (config != null && config.isClauseViewCentered()) {
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            } else {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            }
        } else if (marginLeft == -1 && marginTop != -1) {
            layoutParams.leftMargin = com.chuanglan.shanyan_sdk.utils.OooO0OO.OooO00o(context, 40.0F);
            layoutParams.rightMargin = com.chuanglan.shanyan_sdk.utils.OooO0OO.OooO00o(context, 60.0F);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        } else if (marginLeft != -1 && marginTop != -1) {
            layoutParams.leftMargin = com.chuanglan.shanyan_sdk.utils.OooO0OO.OooO00o(context, marginLeft);
            layoutParams.rightMargin = com.chuanglan.shanyan_sdk.utils.OooO0OO.OooO00o(context, marginLeft);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            if (config != null && config.isClauseViewCentered()) {
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            } else {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            }
        }
        // A configured width replaces WRAP_CONTENT. -1 keeps the content width.
        if (config != null && config.getClauseViewWidth() != -1) {
            layoutParams.width = com.chuanglan.shanyan_sdk.utils.OooO0OO.OooO00o(context, config.getClauseViewWidth());
        }
        // Applied last, so the width override and alignment rules all take effect in one layout
        // pass.
        view.setLayoutParams(layoutParams);
    }

    /**
     * Every span range comes from searching clauseText for the name parameters, while the text
     * itself is built from the config's clause names. The two must match, or indexOf returns -1
     * and setSpan throws. Any exception is only printed, and the finally block then clears
     * spannableText; if the failure comes before spannableText is first created, that clear itself
     * throws.
     */
    public static void applyClauseText(AgreementSettings config, final Context context, TextView protocolView, final String appPkgName, final String firstClauseName, final String secondClauseName, final String thirdClauseName, final String appPkgUrl, final String firstClauseUrl, final String secondClauseUrl, final String thirdClauseUrl, final int appPkgNameColor, final int clauseColor, View baseView, int builderWidth, int builderHeight, int builderGravity, String sourceTag) {
        try {
            // Stored in static fields before any other work, so spans from earlier calls report
            // with this config and tag from now on.
            ClauseSpanBuilder.config = config;
            ClauseSpanBuilder.sourceTag = sourceTag;
            /*判断是否自定义了协议前后文字及分隔符*/
            String firstClauseNameCm;
            String secondClauseNameCm;
            String thirdClauseNameCm;
            String appPkgNameCm;
            String clausePreName;
            // Only when OooO.OooO0O0 holds for all five of prefix, three separators and suffix are
            // the built-in words used; otherwise all five are taken from config, including those
            // for which OooO.OooO0O0 held.
            if (com.chuanglan.shanyan_sdk.utils.OooO.OooO0O0(config.getClausePrefix()) && com.chuanglan.shanyan_sdk.utils.OooO.OooO0O0(config.getFirstClauseSeparator()) && com.chuanglan.shanyan_sdk.utils.OooO.OooO0O0(config.getSecondClauseSeparator()) && com.chuanglan.shanyan_sdk.utils.OooO.OooO0O0(config.getThirdClauseSeparator()) && com.chuanglan.shanyan_sdk.utils.OooO.OooO0O0(config.getClauseSuffix())) {
                clausePreName = "同意";
                firstClauseNameCm = "和";
                secondClauseNameCm = "、";
                thirdClauseNameCm = "、";
                // The default suffix embeds the value of OooOO0.OooO0O0(context) between two fixed
                // phrases.
                appPkgNameCm = "并授权" + com.chuanglan.shanyan_sdk.utils.OooOO0.OooO0O0(context) + "获取本机号码";
            } else {
                clausePreName = config.getClausePrefix();
                firstClauseNameCm = config.getFirstClauseSeparator();
                secondClauseNameCm = config.getSecondClauseSeparator();
                thirdClauseNameCm = config.getThirdClauseSeparator();
                appPkgNameCm = config.getClauseSuffix();
            }
            /*判断是否隐藏书名号*/
            if (!config.isClauseBracketsHidden()) {// 显示书名号
                // In normal order each separator comes before its clause; in reversed order it
                // follows the clause and the package name comes last.
                if (!config.isClauseOrderReversed()) {// 开发者不翻转条款与条款的位置
                    // A clause is included only when OooO.OooO0OO holds for its configured name;
                    // otherwise its piece is "" and later gets no span.
                    if (com.chuanglan.shanyan_sdk.utils.OooO.OooO0OO(config.getFirstClauseName())) {
                        clauseOneText = firstClauseNameCm + "《" + config.getFirstClauseName() + "》";
                    } else {
                        clauseOneText = "";
                    }
                    if (com.chuanglan.shanyan_sdk.utils.OooO.OooO0OO(config.getSecondClauseName())) {
                        clauseTwoText = secondClauseNameCm + "《" + config.getSecondClauseName() + "》";
                    } else {
                        clauseTwoText = "";
                    }
                    if (com.chuanglan.shanyan_sdk.utils.OooO.OooO0OO(config.getThirdClauseName())) {
                        clauseThreeText = thirdClauseNameCm + "《" + config.getThirdClauseName() + "》";
                    } else {
                        clauseThreeText = "";
                    }

                    // Example with defaults, package "A", first clause "B" and no others: "同意" +
                    // "《A》" + "和《B》" + "" + "" + suffix.
                    clauseText = clausePreName + "《" + appPkgName + "》" + clauseOneText + clauseTwoText + clauseThreeText + appPkgNameCm;
                } else {// 开发者翻转条款与条款的位置
                    if (com.chuanglan.shanyan_sdk.utils.OooO.OooO0OO(config.getFirstClauseName())) {
                        clauseOneText = "《" + config.getFirstClauseName() + "》" + firstClauseNameCm;
                    } else {
                        clauseOneText = "";
                    }
                    if (com.chuanglan.shanyan_sdk.utils.OooO.OooO0OO(config.getSecondClauseName())) {
                        clauseTwoText = "《" + config.getSecondClauseName() + "》" + secondClauseNameCm;
                    } else {
                        clauseTwoText = "";
                    }
                    if (com.chuanglan.shanyan_sdk.utils.OooO.OooO0OO(config.getThirdClauseName())) {
                        clauseThreeText = "《" + config.getThirdClauseName() + "》" + thirdClauseNameCm;
                    } else {
                        clauseThreeText = "";
                    }
                    // Reversed example with package "A", first clause "B" and separator "和":
                    // "同意《B》和《A》" + suffix, so the package span must be searched for after the
                    // clauses.
                    clauseText = clausePreName + clauseOneText + clauseTwoText + clauseThreeText + "《" + appPkgName + "》" + appPkgNameCm;
                }
            } else {// 隐藏书名号
                if (!config.isClauseOrderReversed()) {// 开发者不翻转条款与条款的位置
                    if (com.chuanglan.shanyan_sdk.utils.OooO.OooO0OO(config.getFirstClauseName())) {
                        clauseOneText = firstClauseNameCm + config.getFirstClauseName();
                    } else {
                        clauseOneText = "";
                    }
                    if (com.chuanglan.shanyan_sdk.utils.OooO.OooO0OO(config.getSecondClauseName())) {
                        clauseTwoText = secondClauseNameCm + config.getSecondClauseName();
                    } else {
                        clauseTwoText = "";
                    }
                    if (com.chuanglan.shanyan_sdk.utils.OooO.OooO0OO(config.getThirdClauseName())) {
                        clauseThreeText = thirdClauseNameCm + config.getThirdClauseName();
                    } else {
                        clauseThreeText = "";
                    }
                    // The unbracketed form of the normal order: no 《》 around any name, so spans
                    // later cover the bare name only.
                    clauseText = clausePreName + appPkgName + clauseOneText + clauseTwoText + clauseThreeText + appPkgNameCm;
                } else {// 开发者翻转条款与条款的位置
                    if (com.chuanglan.shanyan_sdk.utils.OooO.OooO0OO(config.getFirstClauseName())) {
                        clauseOneText = config.getFirstClauseName() + firstClauseNameCm;
                    } else {
                        clauseOneText = "";
                    }
                    if (com.chuanglan.shanyan_sdk.utils.OooO.OooO0OO(config.getSecondClauseName())) {
                        clauseTwoText = config.getSecondClauseName() + secondClauseNameCm;
                    } else {
                        clauseTwoText = "";
                    }
                    if (com.chuanglan.shanyan_sdk.utils.OooO.OooO0OO(config.getThirdClauseName())) {
                        clauseThreeText = config.getThirdClauseName() + thirdClauseNameCm;
                    } else {
                        clauseThreeText = "";
                    }
                    // The unbracketed reversed form, ending with the package name and then the
                    // suffix.
                    clauseText = clausePreName + clauseOneText + clauseTwoText + clauseThreeText + appPkgName + appPkgNameCm;
                }
            }

            // A new builder per call, so spans from a previous call are not carried into this
            // text.
            spannableText = new SpannableStringBuilder();
            spannableText.append(clauseText);
            // 协议文本添加点击事件

            final AgreementSettings finalConfig = config;
            // Tapping the package name reports order 0; the name passed is appPkgName itself, with
            // no override from getClauseCallbackNames.
            ClickableSpan clickableSpan1 = new ClickableSpan() {
                public void onClick(View widget) {
                    try {
                        openClause(context, appPkgUrl, appPkgName, 1, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                        com.chuanglan.shanyan_sdk.utils.Oooo000.OooO0Oo("ExceptionShanYanTask", "clickableSpan1 Exception_e=", e);
                    }

                }

                // All four spans paint with appPkgNameColor, underlined only when
                // config.isClauseUnderlined; clearShadowLayer drops any shadow set on the
                // TextView.
                public void updateDrawState(TextPaint tp) {
                    try {
                        if (finalConfig != null && finalConfig.isClauseUnderlined()) {
                            tp.setUnderlineText(true);
                        } else {
                            tp.setUnderlineText(false);
                        }
                        tp.setColor(appPkgNameColor);
                        tp.clearShadowLayer();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            };

            // Tapping the first clause reports order 1 and opens firstClauseUrl.
            ClickableSpan clickableSpan2 = new ClickableSpan() {
                public void onClick(View widget) {
                    try {
                        String clickClauseName;
                        // A non-empty getClauseCallbackNames array overrides the reported name by
                        // position: index 0 for the first clause, 1 for the second, 2 for the
                        // third. A shorter array falls back to the name parameter.
                        if (finalConfig.getClauseCallbackNames() != null && finalConfig.getClauseCallbackNames().length > 0) {
                            clickClauseName = finalConfig.getClauseCallbackNames()[0];
                        } else {
                            clickClauseName = firstClauseName;
                        }
                        openClause(context, firstClauseUrl, clickClauseName, 1, 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                        com.chuanglan.shanyan_sdk.utils.Oooo000.OooO0Oo("ExceptionShanYanTask", "clickableSpan2 Exception_e=", e);
                    }
                }

                public void updateDrawState(TextPaint tp) {
                    try {
                        if (finalConfig != null && finalConfig.isClauseUnderlined()) {
                            tp.setUnderlineText(true);
                        } else {
                            tp.setUnderlineText(false);
                        }
                        tp.setColor(appPkgNameColor);
                        tp.clearShadowLayer();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            };
            // Second clause: order 2, secondClauseUrl, override index 1.
            ClickableSpan clickableSpan3 = new ClickableSpan() {
                public void onClick(View widget) {
                    try {
                        String clickClauseName;
                        if (finalConfig.getClauseCallbackNames() != null && finalConfig.getClauseCallbackNames().length > 1) {
                            clickClauseName = finalConfig.getClauseCallbackNames()[1];
                        } else {
                            clickClauseName = secondClauseName;
                        }
                        openClause(context, secondClauseUrl, clickClauseName, 1, 2);
                    } catch (Exception e) {
                        e.printStackTrace();
                        com.chuanglan.shanyan_sdk.utils.Oooo000.OooO0Oo("ExceptionShanYanTask", "clickableSpan3 Exception_e=", e);
                    }
                }

                public void updateDrawState(TextPaint tp) {
                    try {
                        if (finalConfig != null && finalConfig.isClauseUnderlined()) {
                            tp.setUnderlineText(true);
                        } else {
                            tp.setUnderlineText(false);
                        }
                        tp.setColor(appPkgNameColor);
                        tp.clearShadowLayer();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            };
            // Third clause: order 3, thirdClauseUrl, override index 2.
            ClickableSpan clickableSpan4 = new ClickableSpan() {
                public void onClick(View widget) {
                    try {
                        String clickClauseName;
                        if (finalConfig.getClauseCallbackNames() != null && finalConfig.getClauseCallbackNames().length > 2) {
                            clickClauseName = finalConfig.getClauseCallbackNames()[2];
                        } else {
                            clickClauseName = thirdClauseName;
                        }
                        openClause(context, thirdClauseUrl, clickClauseName, 1, 3);
                    } catch (Exception e) {
                        e.printStackTrace();
                        com.chuanglan.shanyan_sdk.utils.Oooo000.OooO0Oo("ExceptionShanYanTask", "clickableSpan4 Exception_e=", e);
                    }
                }

                public void updateDrawState(TextPaint tp) {
                    try {
                        if (finalConfig != null && finalConfig.isClauseUnderlined()) {
                            tp.setUnderlineText(true);
                        } else {
                            tp.setUnderlineText(false);
                        }
                        tp.setColor(appPkgNameColor);
                        tp.clearShadowLayer();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            };
            int startPot = 0;
            int len = 0;
            /*判断是否隐藏书名号*/
            if (!config.isClauseBracketsHidden()) {// 显示书名号，点击范围包含书名号
                // The reversed layout is used for spans only when the first clause piece is
                // non-empty; otherwise the normal-order search runs even if isClauseOrderReversed
                // is set.
                if (config.isClauseOrderReversed() && clauseOneText != null && clauseOneText.length() != 0) {// 开发者翻转条款与条款的位置
                    // Steps back one character to include the opening 《; with length + 2 the span
                    // also covers the closing 》. Example: in "同意《B》…", "B" is found at 3, so the
                    // span runs from 2 to 5, covering "《B》".
                    startPot = clauseText.indexOf(firstClauseName) - 1;
                    len = firstClauseName.length();
                    /*设置条款名称点击事件*/
                    spannableText.setSpan(clickableSpan2, startPot, startPot + len + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    if (clauseTwoText != null && clauseTwoText.length() > 0) {
                        // Each search starts after the previous match, so a name that also appears
                        // earlier in the sentence is not matched at that earlier place.
                        startPot = clauseText.indexOf(secondClauseName, startPot + firstClauseName.length()) - 1;
                        len = secondClauseName.length();
                        spannableText.setSpan(clickableSpan3, startPot, startPot + len + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        if (clauseThreeText != null && clauseThreeText.length() > 0) {
                            startPot = clauseText.indexOf(thirdClauseName, startPot + secondClauseName.length()) - 1;
                            len = thirdClauseName.length();
                            spannableText.setSpan(clickableSpan4, startPot, startPot + len + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            startPot = clauseText.indexOf(appPkgName, startPot + thirdClauseName.length()) - 1;
                            len = appPkgName.length();
                        } else {
                            startPot = clauseText.indexOf(appPkgName, startPot + secondClauseName.length()) - 1;
                            len = appPkgName.length();
                        }
                    } else {
                        startPot = clauseText.indexOf(appPkgName, startPot + firstClauseName.length()) - 1;
                        len = appPkgName.length();
                    }
                    // The package span is set last in reversed order, since the package name
                    // follows all clauses shown.
                    spannableText.setSpan(clickableSpan1, startPot, startPot + len + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    // In normal order the package name comes right after the prefix, so its span
                    // is placed first and the clause searches begin after it.
                    startPot = clauseText.indexOf(appPkgName) - 1;
                    len = appPkgName.length();
                    /*设置APP包名点击事件*/
                    spannableText.setSpan(clickableSpan1, startPot, startPot + len + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    int startOne = 0;
                    int startTwo = 0;
                    // startOne and startTwo stay 0 when their clause is absent, so a later search
                    // then starts from the absent name's length instead of from a real position.
                    if (clauseOneText != null && clauseOneText.length() > 0) {
                        startOne = clauseText.indexOf(firstClauseName, startPot + appPkgName.length()) - 1;
                        len = firstClauseName.length();
                        /*设置条款名称点击事件*/
                        spannableText.setSpan(clickableSpan2, startOne, startOne + len + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    if (clauseTwoText != null && clauseTwoText.length() > 0) {
                        startTwo = clauseText.indexOf(secondClauseName, startOne + firstClauseName.length()) - 1;
                        len = secondClauseName.length();
                        spannableText.setSpan(clickableSpan3, startTwo, startTwo + len + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    if (clauseThreeText != null && clauseThreeText.length() > 0) {
                        startPot = clauseText.indexOf(thirdClauseName, startTwo + secondClauseName.length()) - 1;
                        len = thirdClauseName.length();
                        spannableText.setSpan(clickableSpan4, startPot, startPot + len + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            } else {// 隐藏书名号
                // Same search order as the bracketed case above, without the -1 shift and +2
                // width, since no 》 or 《 surrounds the names.
                if (config.isClauseOrderReversed() && clauseOneText != null && clauseOneText.length() != 0) {// 开发者翻转条款与条款的位置
                    startPot = clauseText.indexOf(firstClauseName);
                    len = firstClauseName.length();
                    /*设置条款名称点击事件*/
                    spannableText.setSpan(clickableSpan2, startPot, startPot + len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    if (clauseTwoText != null && clauseTwoText.length() > 0) {
                        startPot = clauseText.indexOf(secondClauseName, startPot + firstClauseName.length());
                        len = secondClauseName.length();
                        spannableText.setSpan(clickableSpan3, startPot, startPot + len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        if (clauseThreeText != null && clauseThreeText.length() > 0) {
                            startPot = clauseText.indexOf(thirdClauseName, startPot + secondClauseName.length());
                            len = thirdClauseName.length();
                            spannableText.setSpan(clickableSpan4, startPot, startPot + len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            startPot = clauseText.indexOf(appPkgName, startPot + thirdClauseName.length());
                            len = appPkgName.length();
                        } else {
                            startPot = clauseText.indexOf(appPkgName, startPot + secondClauseName.length());
                            len = appPkgName.length();
                        }
                    } else {
                        startPot = clauseText.indexOf(appPkgName, startPot + firstClauseName.length());
                        len = appPkgName.length();
                    }
                    spannableText.setSpan(clickableSpan1, startPot, startPot + len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    // Example: in "同意A和B…", "A" is found at 2, so the span covers 2 to 3.
                    startPot = clauseText.indexOf(appPkgName);
                    len = appPkgName.length();
                    /*设置APP包名点击事件*/
                    spannableText.setSpan(clickableSpan1, startPot, startPot + len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    int startOne = 0;
                    int startTwo = 0;
                    if (clauseOneText != null && clauseOneText.length() > 0) {
                        startOne = clauseText.indexOf(firstClauseName, startPot + appPkgName.length());
                        len = firstClauseName.length();
                        /*设置条款名称点击事件*/
                        spannableText.setSpan(clickableSpan2, startOne, startOne + len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    if (clauseTwoText != null && clauseTwoText.length() > 0) {
                        startTwo = clauseText.indexOf(secondClauseName, startOne + firstClauseName.length());
                        len = secondClauseName.length();
                        spannableText.setSpan(clickableSpan3, startTwo, startTwo + len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    if (clauseThreeText != null && clauseThreeText.length() > 0) {
                        startPot = clauseText.indexOf(thirdClauseName, startTwo + secondClauseName.length());
                        len = thirdClauseName.length();
                        spannableText.setSpan(clickableSpan4, startPot, startPot + len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }

            // layoutClauseView positions baseView, not protocolView.
            layoutClauseView(context, baseView, builderWidth, builderHeight, builderGravity, config);
            /*文本过长时，添加滑动和点击响应效果*/
            protocolView.setMovementMethod(LinkMovementMethod.getInstance());
            // clauseColor colors the plain text; the spans repaint their own ranges with
            // appPkgNameColor.
            protocolView.setTextColor(clauseColor);
            // A transparent highlight keeps LinkMovementMethod from tinting a span while it is
            // pressed.
            protocolView.setHighlightColor(Color.TRANSPARENT);
            if (config.isClauseGravityLeft()) {// 设置是否居左
                protocolView.setGravity(Gravity.LEFT);
            } else {
                protocolView.setGravity(Gravity.CENTER);
            }
            // The movement method is set before the text, so the spans are tappable as soon as the
            // text is shown.
            protocolView.setText(spannableText);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs even on success, right after setText, emptying the static builder of text and
            // spans.
            spannableText.clear();
            spannableText.clearSpans();
        }
    }

    /**
     * isFlow is 1 at every call shown. clauseOrder is 0 for the package name and 1 to 3 for the
     * clauses.
     */
    private static void openClause(Context context, String clickClauseUrl, String finalClickClauseName, int isFlow, int clauseOrder) {
        // Each of the three SdkConfig callbacks is read once and skipped when null, so any subset
        // can be registered.
        IntStringStringCallback uiConfig = SdkConfig.intStringStringCallback;
        if (uiConfig != null) {
            // "" + name turns a null name into the text "null" instead of passing null.
            uiConfig.invoke(clauseOrder, "" + finalClickClauseName, sourceTag);
        }
        IntIntStringCallback taskConfig = SdkConfig.intIntStringCallback;
        if (taskConfig != null) {
            // Joins name and sourceTag with "|" into a single string.
            taskConfig.invoke(isFlow, clauseOrder, finalClickClauseName + "|" + sourceTag);
        }
        StringPairCallback logger = SdkConfig.stringPairCallback;
        if (logger != null) {
            // Gets the URL and the name actually reported, including any getClauseCallbackNames
            // override.
            logger.accept(clickClauseUrl, finalClickClauseName);
        }
        // Reads the static config, not the one captured by the span, so the latest applyClauseText
        // call decides whether the URL is opened; this runs after all callbacks.
        if (config.isOpenClauseEnabled()) {
            com.chuanglan.shanyan_sdk.utils.OooO00o.OooO0OO(context,
                    clickClauseUrl, finalClickClauseName);
        }
    }
}
