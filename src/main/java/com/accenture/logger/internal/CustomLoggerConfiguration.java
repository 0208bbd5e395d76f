package com.accenture.logger.internal;

import com.accenture.logger.internal.operation.CustomLoggerOperations;

import org.mule.runtime.extension.api.annotation.Operations;
import org.mule.runtime.extension.api.annotation.param.Parameter;

/**
 * This class represents an extension configuration, values set in this class are 
 * commonly used across multiple operations since they represent something core
 * from the extension.
 */
@Operations(CustomLoggerOperations.class)
public class CustomLoggerConfiguration {

	/**
	 * Payload of the current log call, held per thread since flow executions share this config; log
	 * sets it, and a message builder may replace a consumed stream with its String.
	 */
	private final ThreadLocal<Object> payload = new ThreadLocal<Object>();
	
	/**
	 * Comma-separated field names whose values are masked.
	 */
	@Parameter
	private String payloadFilter;
	
	public Object getPayload() {
		return payload.get();
	}
	
	public void setPayload(Object payload) {
		this.payload.set(payload);
	}
	
	public String getPayloadFilter() {
		return payloadFilter;
	}
}
