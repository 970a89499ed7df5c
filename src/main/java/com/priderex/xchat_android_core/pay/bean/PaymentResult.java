/*
 * Parcelable success or failure report made of a code string and a message, so it can be put into
 * a Bundle and passed between Android components.
 */
package com.priderex.xchat_android_core.pay.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * <p> 用于付款成功失败的回传 </p>
 */
public class PaymentResult implements Parcelable{

    /**
     * The success and failure codes are strings like the code field; the -100 and -101 codes are
     * ints.
     */
    public static final String CODE_SUCCESS = "0";
    public static final int CODE_SHOW_PAYMENT_PSW = -100; //显示付款密码输入框
    public static final int CODE_UNION_PAY_WAITING_FOR_RESULT = -101;
    public static final String CODE_FAIL = "-1";
    private String code;
    private String msg;

    public PaymentResult() {

    }


    public String getCode() {
        return this.code;
    }

    public String getMsg() {
        return this.msg;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Parcel constructor, which reads code before msg; swapping
        // either side mixes the two strings up.
        dest.writeString(this.code);
        dest.writeString(this.msg);
    }

    public PaymentResult(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    protected PaymentResult(Parcel in) {
        this.code = in.readString();
        this.msg = in.readString();
    }

    /**
     * Used by Android to rebuild instances from a Parcel through the protected constructor.
     */
    public static final Creator<PaymentResult> CREATOR = new Creator<PaymentResult>() {
        @Override
        public PaymentResult createFromParcel(Parcel source) {
            return new PaymentResult(source);
        }

        @Override
        public PaymentResult[] newArray(int size) {
            return new PaymentResult[size];
        }
    };
}
