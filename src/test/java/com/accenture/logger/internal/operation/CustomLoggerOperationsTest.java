/*
 * Runs CustomLoggerOperations.log through the stubs and captures every entry sent to the
 * application and audit loggers in one shared list. Each message is then parsed as JSON to check
 * fields, levels, masking, which entries carry the payload, and the correlation fallback. Class
 * setup routes both loggers, at every level, to a capture appender and writes the payload filter
 * into one shared config. Each test starts from an empty list. One test checks that two
 * overlapping calls on that config keep their payloads apart.
 */
package com.accenture.logger.internal.operation;

import static com.accenture.logger.internal.operation.CustomLoggerOperations.APPLICATION_LOGGER;
import static com.accenture.logger.internal.operation.CustomLoggerOperations.AUDIT_LOGGER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.accenture.logger.internal.CustomLoggerConfiguration;
import com.accenture.logger.internal.valueprovider.AuditEventValueProvider;
import com.accenture.logger.internal.valueprovider.BooleanValueProvider;
import com.accenture.logger.internal.valueprovider.ErrorEventValueProvider;
import com.accenture.logger.internal.valueprovider.LogLevelValueProvider;
import com.accenture.logger.stubs.BytesCursorStream;
import com.accenture.logger.stubs.EventCorrelation;
import com.accenture.logger.stubs.FlowLocation;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.appender.AbstractAppender;
import org.apache.logging.log4j.core.config.Configurator;
import org.apache.logging.log4j.core.config.Property;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.mule.runtime.api.value.Value;
import org.mule.runtime.extension.api.values.ValueProvider;

public class CustomLoggerOperationsTest {

	private static final String FLOW = "orders-flow/processors/0";
	private static final String CORRELATION_ID = "event-42";
	/**
	 * Synchronized because, in the concurrency test, the second thread appends while the first
	 * call is still running.
	 */
	private static final List<LogEvent> EVENTS = Collections.synchronizedList(new ArrayList<>());

	@BeforeClass
	public static void attachAppender() {
		AbstractAppender appender = new AbstractAppender("capture", null, null, true, Property.EMPTY_ARRAY) {
			@Override
			public void append(LogEvent event) {
				// Copied with toImmutable because Log4j may reuse a mutable event object once
				// append returns.
				EVENTS.add(event.toImmutable());
			}
		};
		appender.start();
		for (Logger logger : Arrays.asList(APPLICATION_LOGGER, AUDIT_LOGGER)) {
			// ALL lets TRACE entries through whatever the loaded configuration says. With
			// additivity off, entries reach only this appender and not the root ones, so the count
			// stays exact.
			Configurator.setLevel(logger.getName(), Level.ALL);
			((org.apache.logging.log4j.core.Logger) logger).addAppender(appender);
			((org.apache.logging.log4j.core.Logger) logger).setAdditive(false);
		}
	}

	@Before
	public void clearEvents() {
		EVENTS.clear();
	}

	/** One config for every call, as the runtime shares one config between flow executions. */
	private static final CustomLoggerConfiguration CONFIG = new CustomLoggerConfiguration();

	@BeforeClass
	public static void setPayloadFilter() throws Exception {
		Field payloadFilter = CustomLoggerConfiguration.class.getDeclaredField("payloadFilter");
		payloadFilter.setAccessible(true);
		// The names to mask, comma-separated. The masking test shows they also match lowercase pin
		// and password in JSON and in key=value text.
		payloadFilter.set(CONFIG, "PIN,Password");
	}

	/**
	 * Fixes the other arguments, which the tests assert back: message "order received", useCase
	 * "orders", integrationName "order-sync", auditEvent "STARTED", errorEvent "NONE" and
	 * errorMessage "no error".
	 */
	private static void log(Object payload, String logLevel, String messageCorrelation, boolean logPayload, boolean audit,
			boolean auditPayload) {
		new CustomLoggerOperations().log(CONFIG, new FlowLocation(FLOW), new EventCorrelation(CORRELATION_ID), payload, logLevel,
				"order received", messageCorrelation, "orders", logPayload, audit, "order-sync", "STARTED", "NONE", "no error",
				auditPayload);
	}

	private static List<LogEvent> eventsOf(Logger logger) {
		return EVENTS.stream().filter(e -> e.getLoggerName().equals(logger.getName())).collect(Collectors.toList());
	}

	/** The one entry written to the logger, after checking its level. */
	private static JsonObject entry(Logger logger, Level level) {
		List<LogEvent> events = eventsOf(logger);
		// Requires exactly one entry, so a missing or an extra entry fails; this is why
		// payloadGoesInByFlagOrLevel clears the list before each case.
		assertEquals(1, events.size());
		assertEquals(level, events.get(0).getLevel());
		return JsonParser.parseString(events.get(0).getMessage().getFormattedMessage()).getAsJsonObject();
	}

	@Test
	public void writesApplicationEntry() throws Exception {
		// WARN with logPayload true and audit false: one application entry carrying the payload,
		// and no audit entry.
		log("<order/>", "WARN", "order-7", true, false, false);

		JsonObject entry = entry(APPLICATION_LOGGER, Level.WARN);
		assertEquals("order received", entry.get("message").getAsString());
		assertEquals(CORRELATION_ID, entry.get("messageID").getAsString());
		assertEquals("order-7", entry.get("messageCorrelation").getAsString());
		assertEquals("orders", entry.get("useCase").getAsString());
		assertEquals(FLOW, entry.get("muleFlow").getAsString());
		assertNotNull(entry.get("environment"));
		assertEquals("<order/>", entry.get("payload").getAsString());
		// HTML escaping is off: the XML reads as it is in the line
		assertTrue(eventsOf(APPLICATION_LOGGER).get(0).getMessage().getFormattedMessage().contains("\"payload\":\"<order/>\""));
		// audit is false: no audit entry
		assertTrue(eventsOf(AUDIT_LOGGER).isEmpty());
	}

	@Test
	public void writesAuditEntry() throws Exception {
		// auditPayload alone puts the payload in the audit entry. The application entry is still
		// written at the same level, as the last line checks.
		log("<order/>", "TRACE", "order-7", false, true, true);

		JsonObject entry = entry(AUDIT_LOGGER, Level.TRACE);
		assertEquals("order-7", entry.get("correlationID").getAsString());
		assertEquals(CORRELATION_ID, entry.get("messageID").getAsString());
		assertEquals("order-sync", entry.get("integrationName").getAsString());
		assertEquals(FLOW, entry.get("muleFlow").getAsString());
		assertEquals("STARTED", entry.get("auditEvent").getAsString());
		assertEquals("NONE", entry.get("errorEvent").getAsString());
		assertEquals("no error", entry.get("errorMessage").getAsString());
		assertEquals("<order/>", entry.get("payload").getAsString());
		entry(APPLICATION_LOGGER, Level.TRACE);
	}

	@Test
	public void masksFilteredFieldsInTextPayload() throws Exception {
		// A StringBuilder is text though not a String, so it is masked. The expected string is
		// exact, so any change in how a match is rewritten shows up here.
		log(new StringBuilder("<PIN>1234</PIN><ns:Password>secret</ns:Password><Name>Ann</Name>"
				+ " {\"pin\": \"77\", \"user\": \"ann\"} {password=abc, user=ann}"), "INFO", null, true, false, false);

		assertEquals("<PIN>****</PIN><ns:Password>****</ns:Password><Name>Ann</Name>"
				+ " {\"pin\" :\"****\", \"user\": \"ann\"} {password=****, user=ann}",
				entry(APPLICATION_LOGGER, Level.INFO).get("payload").getAsString());
	}

	@Test
	public void concurrentCallsOnOneConfigKeepTheirOwnPayload() throws Exception {
		// While the first call builds its entries, a second call runs on another thread with the same config
		AtomicBoolean started = new AtomicBoolean();
		// The operation turns this payload into text by toString. The first time, that runs a
		// whole second call on another thread and waits for it, so the second call starts and ends
		// in the middle of the first. The flag keeps later toString calls from starting more
		// threads.
		Object first = new Object() {
			@Override
			public String toString() {
				if (!started.getAndSet(true)) {
					Thread second = new Thread(() -> log("second", "INFO", "second", true, true, true));
					second.start();
					try {
						second.join();
					} catch (InterruptedException e) {
						throw new IllegalStateException(e);
					}
				}
				return "first";
			}
		};
		log(first, "INFO", "first", true, true, true);

		// Two calls, each writing an application and an audit entry. Each call used its own name
		// as both correlation and payload, so an entry whose payload names the other call means
		// state leaked through the shared config.
		assertEquals(4, EVENTS.size());
		for (LogEvent event : EVENTS) {
			JsonObject entry = JsonParser.parseString(event.getMessage().getFormattedMessage()).getAsJsonObject();
			String correlation = entry.has("correlationID") ? "correlationID" : "messageCorrelation";
			assertEquals(entry.get(correlation).getAsString(), entry.get("payload").getAsString());
		}
	}

	@Test
	public void readsStreamedPayloadOnceForBothEntries() throws Exception {
		// A second read of this stream without seeking back would find it at its end, yet both
		// entries must still carry the masked text.
		log(new BytesCursorStream("<PIN>1234</PIN>".getBytes(StandardCharsets.UTF_8)), "INFO", null, true, true, true);

		assertEquals("<PIN>****</PIN>", entry(APPLICATION_LOGGER, Level.INFO).get("payload").getAsString());
		assertEquals("<PIN>****</PIN>", entry(AUDIT_LOGGER, Level.INFO).get("payload").getAsString());
	}

	private static List<String> ids(ValueProvider provider) throws Exception {
		// Both sides are sorted, so only the set of ids matters, not the order in which the
		// providers return them.
		return provider.resolve().stream().map(Value::getId).sorted().collect(Collectors.toList());
	}

	private static List<String> names(Enum<?>[] constants) {
		return Stream.of(constants).map(Enum::name).sorted().collect(Collectors.toList());
	}

	@Test
	public void valueProvidersOfferTheirEnumNames() throws Exception {
		Enum<?>[][] constants = { LogLevelValueProvider.LogLevel.values(), AuditEventValueProvider.AuditEvent.values(),
				ErrorEventValueProvider.ErrorEvent.values(), BooleanValueProvider.BooleanValue.values() };
		ValueProvider[] providers = { new LogLevelValueProvider(), new AuditEventValueProvider(), new ErrorEventValueProvider(),
				new BooleanValueProvider() };
		for (int i = 0; i < providers.length; i++) {
			assertEquals(names(constants[i]), ids(providers[i]));
		}
	}

	@Test
	public void unknownOrLowercaseLevelIsWrittenAtInfoWithoutDebugPayload() throws Exception {
		// Lowercase "debug" is not taken as DEBUG: both entries are written at INFO. With both
		// flags false, no payload goes in, where DEBUG would have added it.
		log("<order/>", "debug", null, false, true, false);

		assertFalse(entry(APPLICATION_LOGGER, Level.INFO).has("payload"));
		assertFalse(entry(AUDIT_LOGGER, Level.INFO).has("payload"));
	}

	@Test
	public void payloadGoesInByFlagOrLevel() throws Exception {
		// logLevel, logPayload, auditPayload, then whether the application and the audit entry carry the payload
		Object[][] cases = { { "INFO", false, false, false, false }, { "INFO", true, false, true, false },
				{ "INFO", false, true, false, true }, { "DEBUG", false, false, true, true }, { "ERROR", false, false, false, true } };
		// Traced from the table: DEBUG with both flags false still puts the payload in both
		// entries, while ERROR puts it only in the audit entry. At INFO, only the matching flag
		// adds it.
		for (Object[] c : cases) {
			EVENTS.clear();
			log("<order/>", (String) c[0], null, (Boolean) c[1], true, (Boolean) c[2]);
			Level level = Level.getLevel((String) c[0]);
			assertEquals(Arrays.toString(c), c[3], entry(APPLICATION_LOGGER, level).has("payload"));
			assertEquals(Arrays.toString(c), c[4], entry(AUDIT_LOGGER, level).has("payload"));
		}
	}

	@Test
	public void correlationFallsBackToRuntimeId() throws Exception {
		// With messageCorrelation null, both entries fall back to the runtime correlation id,
		// event-42.
		log("<order/>", "INFO", null, false, true, false);

		assertEquals(CORRELATION_ID, entry(APPLICATION_LOGGER, Level.INFO).get("messageCorrelation").getAsString());
		assertEquals(CORRELATION_ID, entry(AUDIT_LOGGER, Level.INFO).get("correlationID").getAsString());
	}

	@Test
	public void nonTextPayloadGoesInUnmasked() throws Exception {
		// A Map is not text, so it goes in by its toString, {PIN=1234}, with the PIN left
		// unmasked.
		log(Collections.singletonMap("PIN", "1234"), "INFO", null, true, false, false);

		assertEquals("{PIN=1234}", entry(APPLICATION_LOGGER, Level.INFO).get("payload").getAsString());
	}
}
