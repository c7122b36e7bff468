/*
 * Holds a poll as exchanged in JSON: its schema, configuration, a vote, results and total count, a
 * stop flag and an expiry timestamp. Annotations map JSON names that differ from the field names.
 * withConfig and withPollId return the same object so calls can be chained.
 */
package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.UUID;

public class ModelPoll implements Serializable {

	@JsonProperty("schema")
	private HashMap schema;

	@JsonProperty("config")
	private PollConfig config;

	@JsonProperty("vote")
	private ModelVote vote;

	/**
	 * Read from the JSON property "stop"; false when it is absent.
	 */
	@JsonProperty("stop")
	private boolean stopPoll;

	/**
	 * Read from "ttl_timestamp"; it is a Long, so it stays null when the JSON lacks it.
	 */
	@JsonProperty("ttl_timestamp")
	private Long tillTimestamp;

	public int getTotalVotes() {
		return totalVotes;
	}

	public void setTotalVotes(int totalVotes) {
		this.totalVotes = totalVotes;
	}

	@JsonProperty("totalVotes")
	private int totalVotes;

	/**
	 * The field is a LinkedHashMap, which keeps the results in the order Jackson read them; this
	 * getter widens the type to HashMap.
	 */
	public HashMap getResults() {
		return results;
	}

	public void setResults(LinkedHashMap<String, Object> results) {
		this.results = results;
	}

	@JsonProperty("results")
	private LinkedHashMap<String, Object> results;

	/**
	 * No args constructor for use in serialization
	 *
	 */
	public ModelPoll() {
	}

	@JsonProperty("config")
	public PollConfig getConfig() {
		return config;
	}

	@JsonProperty("pollId")
	public UUID getPollId() {
		return pollId;
	}

	@JsonProperty("schema")
	public HashMap getSchema() {
		return schema;
	}

	public Long getTillTimestamp() {
		return tillTimestamp;
	}

	public ModelVote getVote() {
		return vote;
	}

	@JsonProperty("pollId")
	private UUID pollId;

	/**
	 * Fixed, so objects serialized earlier still deserialize after compatible changes to the
	 * class.
	 */
	private static final long serialVersionUID = 2351333219289239230L;

	public boolean isStopPoll() {
		return stopPoll;
	}

	@JsonProperty("config")
	public void setConfig(PollConfig config) {
		this.config = config;
	}

	@JsonProperty("pollId")
	public void setPollId(UUID pollId) {
		this.pollId = pollId;
	}

	@JsonProperty("schema")
	public void setSchema(HashMap schema) {
		this.schema = schema;
	}

	public void setStopPoll(boolean stopPoll) {
		this.stopPoll = stopPoll;
	}

	public void setTillTimestamp(Long tillTimestamp) {
		this.tillTimestamp = tillTimestamp;
	}

	public void setVote(ModelVote vote) {
		this.vote = vote;
	}

	public ModelPoll withConfig(PollConfig config) {
		this.config = config;
		return this;
	}

	public ModelPoll withPollId(UUID pollId) {
		this.pollId = pollId;
		return this;
	}

}
