/*
 * Holds one payment record with amount, currency, payer details, gateway identifiers and status,
 * read from JSON through Jackson with unknown keys ignored. Extra name-value pairs can be
 * collected in a separate map through setAdditionalProperty. Every field starts null, and
 * getStatus substitutes a default status while none is set.
 */
package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.j256.ormlite.table.DatabaseTable;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

@JsonIgnoreProperties(ignoreUnknown = true)
@DatabaseTable(tableName = "ModelTracker")
public class PaymentEntry {

	/**
	 * Created with the object, so setAdditionalProperty can always put into it; the getter returns
	 * this same map, so changes made through it affect the entry.
	 */
	private Map<String, Object> additionalProperties = new HashMap<>();

	public Map<String, Object> getAdditionalProperties() {
		return additionalProperties;
	}

	/**
	 * Wrapper types throughout, so an absent amount, timestamp or id stays null instead of 0;
	 * unboxing one without a check throws NullPointerException.
	 */
	private Double	 amount;
	private String	chatId;
	private String	currency;
	private UUID	 groupId;
	private String	message;
	private String	mode;
	private String	orderInfo;
	private String	payerName;
	private String	payerPhone;
	private String	paymentId;
	private String	pgName;
	private String	pgPaymentId;
	private String	pg_txn_id;
	private String	status;
	private Long	 timestamp;
	private UUID	 userId;

	public Double getAmount() {
		return amount;
	}

	public String getChatId() {
		return chatId;
	}

	public String getCurrency() {
		return currency;
	}

	public UUID getGroupId() {
		return groupId;
	}

	public String getMessage() {
		return message;
	}

	public String getMode() {
		return mode;
	}

	public String getOrderInfo() {
		return orderInfo;
	}

	public String getPayerName() {
		return payerName;
	}

	public String getPayerPhone() {
		return payerPhone;
	}

	public String getPaymentId() {
		return paymentId;
	}

	public String getPgName() {
		return pgName;
	}

	public String getPgPaymentId() {
		return pgPaymentId;
	}

	/**
	 * Follows the underscored field name, so Jackson derives the property name pg_txn_id from this
	 * getter.
	 */
	public String getPg_txn_id() {
		return pg_txn_id;
	}

	public String getStatus() {
		// Reports "INITIALIZED" while status is null, for example right after construction or
		// after setStatus(null). The field itself stays null; only this getter supplies the
		// default.
		return status == null ? "INITIALIZED" : status;
	}

	public Long getTimestamp() {
		return timestamp;
	}

	public UUID getUserId() {
		return userId;
	}

	public void setAdditionalProperty(String name, Object value) {
		additionalProperties.put(name, value);
	}

	public void setAmount(Double amount) {
		this.amount = amount;
	}

	public void setChatId(String chatId) {
		this.chatId = chatId;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public void setGroupId(UUID groupId) {
		this.groupId = groupId;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public void setOrderInfo(String orderInfo) {
		this.orderInfo = orderInfo;
	}

	public void setPayerName(String payerName) {
		this.payerName = payerName;
	}

	public void setPayerPhone(String payerPhone) {
		this.payerPhone = payerPhone;
	}

	public void setPaymentId(String paymentId) {
		this.paymentId = paymentId;
	}

	public void setPgName(String pgName) {
		this.pgName = pgName;
	}

	public void setPgPaymentId(String pgPaymentId) {
		this.pgPaymentId = pgPaymentId;
	}

	public void setPg_txn_id(String pg_txn_id) {
		this.pg_txn_id = pg_txn_id;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setTimestamp(Long timestamp) {
		this.timestamp = timestamp;
	}

	public void setUserId(UUID userId) {
		this.userId = userId;
	}

}
