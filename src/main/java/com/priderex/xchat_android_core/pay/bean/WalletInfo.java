/*
 * Wallet balances for one user, kept Parcelable so they can be passed between Android components.
 * Most balances are public doubles, while goldNum is a private string that is formatted to two
 * decimals on read. Parcel writing and reading go field by field in one fixed order, and the
 * boolean uses an API-dependent call on both sides.
 */
package com.priderex.xchat_android_core.pay.bean;

import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * 钱包信息
 */
public class WalletInfo implements Parcelable {

    public long uid;
    /**
     * Kept as text; getGoldNum parses it, so it must hold a decimal number.
     */
    private String goldNum;
    public double diamondNum;
    public double depositNum;
    public int amount;
    public double chargeGoldNum;
    public double nobleGoldNum;
    public String pointsNum;

    public boolean sendGold;

    public int getAmount() {
        return amount;
    }

    public double getDepositNum() {
        return depositNum;
    }

    public double getDiamondNum() {
        return diamondNum;
    }

    /**
     * Formats the exact binary value of the double with DecimalFormat's default half-even
     * rounding, e.g. 12.5 gives "12.50" and 0.125 gives "0.12".
     */
    public String getDiamondNumStr() {
        DecimalFormat df = new DecimalFormat("0.00");
       return df.format(new BigDecimal(diamondNum));
    }

    public String getGoldNum() {
        //gold double化
        DecimalFormat df = new DecimalFormat("0.00");
        // Throws if goldNum is null or not numeric; "100" gives "100.00".
        return df.format(new BigDecimal(goldNum));
    }

    public String getPointsNum() {
        return pointsNum;
    }

    public long getUid() {
        return uid;
    }

    public boolean isSendGold() {
        return sendGold;
    }

    public WalletInfo() {
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    /**
     * Takes an int that widens to the double field.
     */
    public void setDepositNum(int depositNum) {
        this.depositNum = depositNum;
    }

    public void setDiamondNum(double diamondNum) {
        this.diamondNum = diamondNum;
    }

    public void setGoldNum(String goldNum) {
        this.goldNum = goldNum;
    }

    public void setPointsNum(String pointsNum) {
        this.pointsNum = pointsNum;
    }

    public void setSendGold(boolean sendGold) {
        this.sendGold = sendGold;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        // chargeGoldNum, nobleGoldNum and pointsNum are left out of this text.
        return "WalletInfo{" +
                "uid=" + uid +
                ", goldNum=" + goldNum +
                ", diamondNum=" + diamondNum +
                ", depositNum=" + depositNum +
                ", amount=" + amount +
                ", sendGold = "+sendGold+
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must equal the read order in the Parcel constructor; adding a field means
        // adding it at the same spot in both.
        dest.writeLong(this.uid);
        dest.writeString(this.goldNum);
        dest.writeDouble(this.diamondNum);
        dest.writeDouble(this.depositNum);
        dest.writeInt(this.amount);
        dest.writeDouble(this.chargeGoldNum);
        dest.writeDouble(this.nobleGoldNum);
        dest.writeString(this.pointsNum);
        // writeBoolean exists only from Android Q; older versions write 1 or 0 as an int, and the
        // reader makes the same SDK check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            dest.writeBoolean(sendGold);
        } else {
            dest.writeInt(sendGold ? 1 : 0);
        }
    }

    protected WalletInfo(Parcel in) {
        this.uid = in.readLong();
        this.goldNum = in.readString();
        this.diamondNum = in.readDouble();
        this.depositNum = in.readDouble();
        this.amount = in.readInt();
        this.chargeGoldNum = in.readDouble();
        this.nobleGoldNum = in.readDouble();
        this.pointsNum = in.readString();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            this.sendGold = in.readBoolean();
        } else {
            this.sendGold = in.readInt() == 1;
        }
    }

    public static final Creator<WalletInfo> CREATOR = new Creator<WalletInfo>() {
        @Override
        public WalletInfo createFromParcel(Parcel source) {
            return new WalletInfo(source);
        }

        @Override
        public WalletInfo[] newArray(int size) {
            return new WalletInfo[size];
        }
    };
}
