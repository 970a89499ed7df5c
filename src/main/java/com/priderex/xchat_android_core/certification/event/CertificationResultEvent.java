/*
 * Carries one integer status; setStatus returns the same event, so creating and setting chain in
 * one expression.
 */
package com.priderex.xchat_android_core.certification.event;

public class CertificationResultEvent {

    private int status;

    public int getStatus() {
        return status;
    }

    public CertificationResultEvent setStatus(int status) {
        this.status = status;
        return this;
    }

}
