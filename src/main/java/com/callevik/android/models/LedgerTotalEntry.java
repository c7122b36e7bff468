/*
 * Carries one member's ledger total as Jackson reads it from the server, with no logic of its own.
 */
package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.io.Serializable;

/**
 * The ledger balance of one member: name, phone and the total amount (a decimal number as text).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LedgerTotalEntry implements Serializable {
    private static final long serialVersionUID = 1L;
    private String userName;
    private String userPhone;
    /**
     * Kept as a String, so the decimal text arrives unrounded; any arithmetic needs a parse first,
     * which fails on null or non-numeric text.
     */
    private String totalAmount;

    public LedgerTotalEntry() {
    }

    public String getUserName() {
        return this.userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPhone() {
        return this.userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getTotalAmount() {
        return this.totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }
}
