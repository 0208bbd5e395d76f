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
	 * Payload of the current log call; log sets it, and a message builder may replace a consumed
	 * stream with its String.
	 */
	private Object payload;
	
	/**
	 * Comma-separated field names whose values are masked.
	 */
	@Parameter
	private String payloadFilter;
	
	public Object getPayload() {
		return payload;
	}
	
	public void setPayload(Object payload) {
		this.payload = payload;
	}
	
	public String getPayloadFilter() {
		return payloadFilter;
	}
}
