// Stand-in for the Mule runtime: the CorrelationInfo it hands an operation, here only its correlation id.
package com.accenture.logger.stubs;

import java.util.Optional;

import org.mule.runtime.api.message.ItemSequenceInfo;
import org.mule.runtime.extension.api.runtime.parameter.CorrelationInfo;

public class EventCorrelation implements CorrelationInfo {

	private final String correlationId;

	public EventCorrelation(String correlationId) {
		this.correlationId = correlationId;
	}

	@Override
	public String getCorrelationId() {
		return correlationId;
	}

	@Override
	public String getEventId() {
		return null;
	}

	@Override
	public boolean isOutboundCorrelationEnabled() {
		return false;
	}

	@Override
	public Optional<ItemSequenceInfo> getItemSequenceInfo() {
		return Optional.empty();
	}
}
