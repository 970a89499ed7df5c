// Stand-in for the ShanYan one-click login SDK's com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig (vendor AAR, not
// served): the look of the authorization page, built with its Builder. It is the SDK's public name of the
// settings the in-tree login flow reads as app.net.libcheck.AgreementSettings.
package com.chuanglan.shanyan_sdk.tool;

import android.graphics.drawable.Drawable;
import android.view.View;

import app.net.libcheck.AgreementSettings;
import app.ui.callback.ContextViewCallback;

/**
 * Builds the authorization page's look: each Builder setter writes one field of the settings
 * object that the parent builder holds, cast to this class, and returns the builder for chaining,
 * and build() returns that same object. The SDK's public Builder has many more setters than this
 * stub, for the navigation bar and the status bar among others.
 */
public class ShanYanUIConfig extends AgreementSettings {

    public static class Builder extends AgreementSettings.Builder {

        public Builder() {
            super(new ShanYanUIConfig());
        }

        public Builder setNavText(String navText) {
            settings_().navText = navText;
            return this;
        }

        public Builder setAuthBGImgPath(Drawable background) {
            settings_().authBackground = background;
            return this;
        }

        public Builder setLogoImgPath(Drawable logo) {
            settings_().logo = logo;
            return this;
        }

        public Builder setNumFieldWidth(int width) {
            settings_().numberFieldWidth = width;
            return this;
        }

        public Builder setNumFieldOffsetY(int offsetY) {
            settings_().numberFieldOffsetY = offsetY;
            return this;
        }

        public Builder setNumberColor(int color) {
            settings_().numberColor = color;
            return this;
        }

        public Builder setNumberSize(int size) {
            settings_().numberSize = size;
            return this;
        }

        public Builder setNumberBold(boolean bold) {
            settings_().numberBold = bold;
            return this;
        }

        public Builder setLogBtnImgPath(Drawable background) {
            settings_().loginButtonBackground = background;
            return this;
        }

        public Builder setLogBtnText(String text) {
            settings_().loginButtonText = text;
            return this;
        }

        public Builder setLogBtnTextColor(int color) {
            settings_().loginButtonTextColor = color;
            return this;
        }

        public Builder setLogBtnTextSize(int size) {
            settings_().loginButtonTextSize = size;
            return this;
        }

        public Builder setLogBtnOffsetY(int offsetY) {
            settings_().loginButtonOffsetY = offsetY;
            return this;
        }

        public Builder setSloganTextColor(int color) {
            settings_().sloganTextColor = color;
            return this;
        }

        public Builder setSloganTextSize(int size) {
            settings_().sloganTextSize = size;
            return this;
        }

        /** Adds a view of the app's own to the page; a click on it calls the callback (and closes the page when isFinish). */
        public Builder addCustomView(View view, boolean isFinish, boolean customType, ContextViewCallback callback) {
            addCustomViewSettings(view, isFinish, customType, callback);
            return this;
        }

        public Builder setAppPrivacyOne(String name, String url) {
            settings_().firstClauseName = name;
            settings_().firstClauseUrl = url;
            return this;
        }

        public Builder setAppPrivacyTwo(String name, String url) {
            settings_().secondClauseName = name;
            settings_().secondClauseUrl = url;
            return this;
        }

        /** Colors of the clause line's text and of the clause names in it. */
        public Builder setAppPrivacyColor(int textColor, int clauseColor) {
            settings_().clauseTextColor = textColor;
            settings_().clauseColor = clauseColor;
            return this;
        }

        /** The clause line: text before the first clause, the separators before the three clauses, and the text after them. */
        public Builder setPrivacyText(String prefix, String firstSeparator, String secondSeparator, String thirdSeparator, String suffix) {
            settings_().clausePrefix = prefix;
            settings_().firstClauseSeparator = firstSeparator;
            settings_().secondClauseSeparator = secondSeparator;
            settings_().thirdClauseSeparator = thirdSeparator;
            settings_().clauseSuffix = suffix;
            return this;
        }

        public Builder setPrivacyTextSize(int size) {
            settings_().clauseTextSize = size;
            return this;
        }

        public Builder setPrivacyOffsetX(int offsetX) {
            settings_().clauseOffsetX = offsetX;
            return this;
        }

        public Builder setPrivacyOffsetBottomY(int offsetBottomY) {
            settings_().clauseOffsetBottomY = offsetBottomY;
            return this;
        }

        public Builder setPrivacyOffsetGravityLeft(boolean gravityLeft) {
            settings_().clauseGravityLeft = gravityLeft;
            return this;
        }

        /** Whether the agreement box starts checked. */
        public Builder setPrivacyState(boolean checked) {
            settings_().privacyState = checked;
            return this;
        }

        public Builder setCheckedImgPath(Drawable image) {
            settings_().checkedImage = image;
            return this;
        }

        public Builder setUncheckedImgPath(Drawable image) {
            settings_().uncheckedImage = image;
            return this;
        }

        public Builder setCheckBoxOffsetX(int offsetX) {
            settings_().checkBoxOffsetX = offsetX;
            return this;
        }

        public ShanYanUIConfig build() {
            return settings_();
        }

        private ShanYanUIConfig settings_() {
            return (ShanYanUIConfig) settings;
        }
    }
}
