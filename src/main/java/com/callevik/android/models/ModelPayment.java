/*
 * Carries payment details read from JSON, ignoring unknown properties; it has no table mapping and
 * no logic beyond accessors.
 */
package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.UUID;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ModelPayment {

	/**
	 * Amounts are plain doubles that stay 0.0 when the JSON omits them, and nothing here ties them
	 * to the currency string.
	 */
	private double amount;
	private String currency;
	private double ledgerAmount;
	private String ledgerEntryId;
	private String message;
	private UUID paymentId;

	public double getAmount() {
		return amount;
	}

	public String getCurrency() {
		return currency;
	}

	public double getLedgerAmount() {
		return ledgerAmount;
	}

	public String getLedgerEntryId() {
		return ledgerEntryId;
	}

	public String getMessage() {
		return message;
	}

	public UUID getPaymentId() {
		return paymentId;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public void setLedgerAmount(double ledgerAmount) {
		this.ledgerAmount = ledgerAmount;
	}

	public void setLedgerEntryId(String ledgerEntryId) {
		this.ledgerEntryId = ledgerEntryId;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setPaymentId(UUID paymentId) {
		this.paymentId = paymentId;
	}

}
