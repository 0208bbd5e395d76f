/*
 * Holds one application entry, filled through its setters, and renders it with toJson as a single
 * JSON object whose keys are the field names. Fields that are still null are left out, because
 * Gson skips nulls by default.
 */
package com.accenture.logger.pojo;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * The application entry written by AsyncLogger; unset fields are left out of the JSON.
 */
public class LogMessage {

	/**
	 * Built once and shared, as Gson is thread-safe. HTML escaping is off so that an XML payload
	 * reads as it is in the log line.
	 */
	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	/**
	 * Renaming a field changes its key in the application log; the tests read message,
	 * messageCorrelation, environment and the rest by name.
	 */
	private String message;
	private String messageID;
	private String messageCorrelation;
	private String useCase;
	private String muleFlow;
	private String environment;
	private String payload;

	public void setMessage(String message) {
		this.message = message;
	}

	public void setMessageID(String messageID) {
		this.messageID = messageID;
	}

	public void setMessageCorrelation(String messageCorrelation) {
		this.messageCorrelation = messageCorrelation;
	}

	public void setUseCase(String useCase) {
		this.useCase = useCase;
	}

	public void setMuleFlow(String muleFlow) {
		this.muleFlow = muleFlow;
	}

	public void setEnvironment(String environment) {
		this.environment = environment;
	}

	public void setPayload(String payload) {
		this.payload = payload;
	}

	public String toJson() {
		return GSON.toJson(this);
	}
}
