/*
 * Holds one audit entry, filled through its setters, and renders it with toJson as a single JSON
 * object. Gson reads the private fields directly, so each field name becomes a JSON key. By Gson's
 * default, a field that is still null is left out of the output.
 */
package com.accenture.logger.pojo;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * The audit entry written by AsyncAuditor; unset fields are left out of the JSON.
 */
public class AuditMessage {

	/**
	 * Built once and shared, as Gson is thread-safe. HTML escaping is off so that an XML payload
	 * reads as it is in the log line.
	 */
	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	/**
	 * Renaming any field changes the key written to the audit log; the tests read correlationID,
	 * messageID and the rest by these names.
	 */
	private String correlationID;
	private String messageID;
	private String integrationName;
	private String muleFlow;
	private String auditEvent;
	private String errorEvent;
	private String errorMessage;
	private String payload;

	public void setCorrelationID(String correlationID) {
		this.correlationID = correlationID;
	}

	public void setMessageID(String messageID) {
		this.messageID = messageID;
	}

	public void setIntegrationName(String integrationName) {
		this.integrationName = integrationName;
	}

	public void setMuleFlow(String muleFlow) {
		this.muleFlow = muleFlow;
	}

	public void setAuditEvent(String auditEvent) {
		this.auditEvent = auditEvent;
	}

	public void setErrorEvent(String errorEvent) {
		this.errorEvent = errorEvent;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public void setPayload(String payload) {
		this.payload = payload;
	}

	public String toJson() {
		return GSON.toJson(this);
	}
}
