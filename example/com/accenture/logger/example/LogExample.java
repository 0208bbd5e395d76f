/*
 * Runs one log call from the command line. The name=value arguments fill a map, and payloadFilter
 * and logLevel must be present. The filter is written into a new config by reflection, and the
 * call gets a stub flow location and a random correlation id. The payload is the payload= argument
 * if one is given; otherwise it is all of standard input, wrapped as a streamed payload. A flag
 * that is absent or not "true" parses as false, and an absent text parameter goes in as null.
 */
package com.accenture.logger.example;

import com.accenture.logger.internal.CustomLoggerConfiguration;
import com.accenture.logger.internal.operation.CustomLoggerOperations;
import com.accenture.logger.stubs.BytesCursorStream;
import com.accenture.logger.stubs.EventCorrelation;
import com.accenture.logger.stubs.FlowLocation;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.io.IOUtils;

/**
 * Does the Mule runtime's part for one <customlogger:config payloadFilter="..."/> and one <customlogger:log .../>:
 * the arguments are the parameters as name=value, the payload is standard input (or the payload= argument).
 */
public class LogExample {

	private static final String USAGE = "usage: mvn -q test-compile exec:java -Dexec.args=\"payloadFilter=PIN,Password logLevel=INFO"
			+ " [message=.. messageCorrelation=.. useCase=.. logPayload=true audit=true integrationName=.. auditEvent=.."
			+ " errorEvent=.. errorMessage=.. auditPayload=true payload=..]\" < payload";

	public static void main(String[] args) throws Exception {
		Map<String, String> params = new HashMap<>();
		for (String arg : args) {
			// The limit of 2 keeps any later '=' inside the value, so message=a=b gives a=b. An
			// argument with no '=' maps to null and so counts as missing in the check below.
			String[] pair = arg.split("=", 2);
			params.put(pair[0], pair.length > 1 ? pair[1] : null);
		}
		for (String required : new String[] { "payloadFilter", "logLevel" }) {
			if (params.get(required) == null) {
				System.err.println(required + " is required");
				System.err.println(USAGE);
				System.exit(1);
			}
		}

		// The runtime sets a @Parameter field by reflection; the config has no setter for it.
		CustomLoggerConfiguration config = new CustomLoggerConfiguration();
		Field payloadFilter = CustomLoggerConfiguration.class.getDeclaredField("payloadFilter");
		payloadFilter.setAccessible(true);
		payloadFilter.set(config, params.get("payloadFilter"));

		// This uses containsKey, not get, so a bare payload argument maps to null and passes a
		// null payload instead of reading standard input.
		Object payload = params.containsKey("payload") ? params.get("payload") : new BytesCursorStream(IOUtils.toByteArray(System.in));
		new CustomLoggerOperations().log(config, new FlowLocation("example-flow/processors/0"),
				new EventCorrelation(UUID.randomUUID().toString()), payload, params.get("logLevel"), params.get("message"),
				params.get("messageCorrelation"), params.get("useCase"), Boolean.parseBoolean(params.get("logPayload")),
				Boolean.parseBoolean(params.get("audit")), params.get("integrationName"), params.get("auditEvent"),
				params.get("errorEvent"), params.get("errorMessage"), Boolean.parseBoolean(params.get("auditPayload")));
	}
}
