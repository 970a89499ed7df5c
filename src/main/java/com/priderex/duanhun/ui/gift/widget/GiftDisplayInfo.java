/*
 * Holds the values one gift entry needs for display, such as name, icon, amount, count, animation
 * and selection state, in a plain mutable object. Callers fill it through setters that each return
 * the same instance, so a whole entry can be built in one chained expression, and read it back
 * through getters; no field is validated or derived from another.
 */
package com.priderex.duanhun.ui.gift.widget;

public class GiftDisplayInfo {

    private boolean selected;
    private int amount;
    private int count;
    private String icon;
    private String giftName;
    private String description;
    private String animationUrl;
    /**
     * Boxed so it can hold null when no id has been set, while the int fields start at 0 and
     * selected at false.
     */
    private Long giftId;
    private String avatar;
    private String label;
    private int position;

    public String getLabel() {
        return label;
    }

    public int getCount() {
        return count;
    }

    public int getAmount() {
        return amount;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getIcon() {
        return icon;
    }

    public int getPosition() {
        return position;
    }

    public String getDescription() {
        return description;
    }

    public Long getGiftId() {
        return giftId;
    }

    public String getAnimationUrl() {
        return animationUrl;
    }

    public String getAvatar() {
        return avatar;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Every setter returns this, e.g. new GiftDisplayInfo().setGiftId(5L).setCount(2) leaves
     * giftId 5 and count 2 on one object.
     */
    public GiftDisplayInfo setSelected(boolean selected) {
        this.selected = selected;
        return this;
    }

    public GiftDisplayInfo setAmount(int amount) {
        this.amount = amount;
        return this;
    }

    public GiftDisplayInfo setCount(int count) {
        this.count = count;
        return this;
    }

    public GiftDisplayInfo setGiftName(String giftName) {
        this.giftName = giftName;
        return this;
    }

    public GiftDisplayInfo setIcon(String icon) {
        this.icon = icon;
        return this;
    }

    public GiftDisplayInfo setGiftId(Long giftInfoGiftId) {
        this.giftId = giftInfoGiftId;
        return this;
    }

    public GiftDisplayInfo setDescription(String description) {
        this.description = description;
        return this;
    }

    public GiftDisplayInfo setAnimationUrl(String animationUrl) {
        this.animationUrl = animationUrl;
        return this;
    }

    public GiftDisplayInfo setAvatar(String avatar) {
        this.avatar = avatar;
        return this;
    }

    public GiftDisplayInfo setLabel(String label) {
        this.label = label;
        return this;
    }
}
