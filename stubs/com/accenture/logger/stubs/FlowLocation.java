// Stand-in for the Mule runtime: the ComponentLocation it hands an operation, here only its flow location.
package com.accenture.logger.stubs;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

import org.mule.runtime.api.component.TypedComponentIdentifier;
import org.mule.runtime.api.component.location.ComponentLocation;
import org.mule.runtime.api.component.location.LocationPart;

/**
 * Returns only the location string given to the constructor; file name, line and parts come back
 * empty, and the identifier and root container name come back null.
 */
public class FlowLocation implements ComponentLocation {

	private final String location;

	public FlowLocation(String location) {
		this.location = location;
	}

	@Override
	public String getLocation() {
		return location;
	}

	@Override
	public Optional<String> getFileName() {
		return Optional.empty();
	}

	@Override
	public Optional<Integer> getLineInFile() {
		return Optional.empty();
	}

	@Override
	public List<LocationPart> getParts() {
		return Collections.emptyList();
	}

	@Override
	public TypedComponentIdentifier getComponentIdentifier() {
		return null;
	}

	@Override
	public String getRootContainerName() {
		return null;
	}
}
