package com.accenture.logger.internal.operation;

import com.accenture.logger.internal.CustomLoggerConfiguration;
import com.accenture.logger.internal.valueprovider.AuditEventValueProvider;
import com.accenture.logger.internal.valueprovider.ErrorEventValueProvider;
import com.accenture.logger.internal.valueprovider.LogLevelValueProvider;
import com.accenture.logger.pojo.AuditMessage;
import com.accenture.logger.pojo.LogMessage;
import com.accenture.logger.util.AsyncAuditor;
import com.accenture.logger.util.AsyncLogger;
import com.accenture.logger.util.PayloadProcessor;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Properties;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.IOUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.mule.runtime.api.component.location.ComponentLocation;
import org.mule.runtime.api.streaming.bytes.CursorStream;
import org.mule.runtime.extension.api.annotation.Ignore;
import org.mule.runtime.extension.api.annotation.param.Config;
import org.mule.runtime.extension.api.annotation.param.Content;
import org.mule.runtime.extension.api.annotation.param.Optional;
import org.mule.runtime.extension.api.annotation.values.OfValues;
import org.mule.runtime.extension.api.runtime.parameter.CorrelationInfo;

/**
 * This class is a container for operations, every public method in this class
 * will be taken as an extension operation.
 */
public class CustomLoggerOperations {

	/**
	 * This property represents a log file which should contain application logs
	 */
	public static final Logger APPLICATION_LOGGER = LogManager.getLogger();
	
	/**
	 * This property represents a log file which should contain audit logs
	 */
	public static final Logger AUDIT_LOGGER = LogManager.getLogger("AuditLogger");
	
	private static int maxThreads;
	private static int minThreads;
	private static int keepAliveTime;
	
	static { 
		maxThreads = 15;
		minThreads = 10;
		keepAliveTime = 30000;
		// Defaults stay if the properties file is missing or unreadable. A parse failure keeps the
		// values already read, e.g. a bad minThreads keeps the file's maxThreads but the default
		// minThreads and keepAliveTime.
		Properties configProperties = new Properties(); 

		try (InputStream configStream = Thread.currentThread().getContextClassLoader().getResourceAsStream("logger-connector-config.properties")) { 
			configProperties.load (configStream); 
			maxThreads = Integer.parseInt((String) configProperties.get("maxThreads"));
			minThreads = Integer.parseInt((String) configProperties.get("minThreads"));
			keepAliveTime = Integer.parseInt((String) configProperties.get("keepAliveTime"));
		} catch(Exception e) {}
	}
	
	/**
	 * Declared after the static block, so it is built with the values loaded there; keepAliveTime
	 * is in milliseconds.
	 */
	private static ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(minThreads, maxThreads,
            keepAliveTime, TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<Runnable>());

    /**
     * This is the main operation, which loggs application logs and audit logs.
     * 
     * @param config CustomLoggerConfiguration instance
     * @param componentLocation instance
     * @param correlationInfo instance
     * @param payload for logger operation
     * @param logLevel of logger operation
     * @param message to be added in log file
     * @param messageCorrelation to be added in log file
     * @param useCase to be added in log file
     * @param logPayload flag indicates if payload is to be added in log file
     * @param audit flag indicates wether audit operation is to be performed
     * @param integrationName for audit operation
     * @param auditEvent for audit operation
     * @param errorEvent for audit operation
     * @param errorMessage for audit operation
     * @param auditPayload flag indicates whether payload is to be added in audit log
     */
    public void log(@Config CustomLoggerConfiguration config, ComponentLocation componentLocation, CorrelationInfo correlationInfo, @Content Object payload,
    		@OfValues(LogLevelValueProvider.class) String logLevel, @Optional String message, @Optional String messageCorrelation, @Optional String useCase, boolean logPayload,
    		boolean audit, @Optional String integrationName, @Optional @OfValues(AuditEventValueProvider.class) String auditEvent,
    		@Optional @OfValues(ErrorEventValueProvider.class) String errorEvent, @Optional String errorMessage, boolean auditPayload) {
    	
    	// Stored on the config so both message builders read the same payload object.
    	config.setPayload(payload);
    	
    	AsyncLogger asyncLogger = new AsyncLogger(config, componentLocation, correlationInfo, message, messageCorrelation,
    			logPayload, useCase, logLevel, this);
    	
    	// The log entry is built before the audit entry. If it turned a CursorStream into a
    	// String, the audit step reuses that String instead of reading the stream again.
    	asyncLogger.run();
    	
    	// An audit entry is written only when audit is true; otherwise the audit parameters are
    	// ignored.
    	if(audit) {
    		AsyncAuditor asyncAuditor = new AsyncAuditor(config, componentLocation, correlationInfo, logLevel, integrationName,
    				messageCorrelation, auditEvent, errorEvent, errorMessage, auditPayload, this);
    		asyncAuditor.run();
    	}
    	// Released so that the thread holds no payload once the call is done.
    	config.setPayload(null);
    	
    }
    
    /**
     * This method creates AuditMessage to be logged
     */
    @Ignore
    public AuditMessage createAuditMessage(CustomLoggerConfiguration config, ComponentLocation componentLocation, CorrelationInfo correlationInfo,
    		String level, String integrationName, String messageCorrelation, String auditEvent, String errorEvent,
    		String errorMessage, boolean auditPayload) {
    	
    	AuditMessage auditMessageObj = new AuditMessage();
    	// Falls back to the runtime correlation id when no messageCorrelation is given; MessageID
    	// always holds the runtime id.
    	auditMessageObj.setCorrelationID(messageCorrelation != null ? messageCorrelation : correlationInfo.getCorrelationId());
    	auditMessageObj.setMessageID(correlationInfo.getCorrelationId());
    	auditMessageObj.setIntegrationName(integrationName);
    	auditMessageObj.setMuleFlow(componentLocation.getLocation());
    	auditMessageObj.setAuditEvent(auditEvent);
    	auditMessageObj.setErrorEvent(errorEvent);
    	
    	if(errorMessage != null) {
    		auditMessageObj.setErrorMessage(errorMessage);
    	}
    	
    	// The payload is audited when asked for, and always at DEBUG or ERROR. The string match is
    	// exact, so "debug" does not count.
    	if(auditPayload || LogLevelValueProvider.LogLevel.DEBUG.toString().equals(level) || LogLevelValueProvider.LogLevel.ERROR.toString().equals(level)) {
    		Object payloadToLog = config.getPayload();
    		
    		//If the payload is of CursorStream type, convert it to string to be able to filter
			try {
    			// A stream is read once and stored back on the config. If reading fails, the
    			// original object stays and its toString is logged.
    			if(payloadToLog instanceof CursorStream) {
        			payloadToLog = IOUtils.toString((InputStream)payloadToLog);
        			config.setPayload(payloadToLog);
        		}
			} catch(Exception e) {
				//Do nothing
			}
    		
    		
    		/*
    		 * Applying filters only when payload is of string type
    		 */
    		if(config.getPayload() != null && (config.getPayload() instanceof String || config.getPayload() instanceof StringBuffer || config.getPayload() instanceof StringBuilder)) {
    			// Only text types are masked; any other payload goes in unfiltered through its
    			// string form.
    			payloadToLog = new PayloadProcessor(config.getPayloadFilter()).applyFilters(config.getPayload().toString());
    		}
    		
    		// Concatenation turns a null payload into the text "null".
    		auditMessageObj.setPayload(payloadToLog+"");
    	}
    	
    	return auditMessageObj;
    }
    
    /**
     * This method creates LogMessage to be logged
     */
    @Ignore
    public LogMessage createLogMessage(CustomLoggerConfiguration config, ComponentLocation componentLocation, CorrelationInfo correlationInfo,
    		String message, String messageCorrelation, boolean logPayload, String useCase, String level) {
    	
    	LogMessage logMessage = new LogMessage();
    	logMessage.setMessage(message);
    	logMessage.setMessageID(correlationInfo.getCorrelationId());
    	// Falls back to the runtime correlation id when no messageCorrelation is given.
    	logMessage.setMessageCorrelation(messageCorrelation != null ? messageCorrelation : correlationInfo.getCorrelationId());
    	logMessage.setUseCase(useCase);
    	logMessage.setMuleFlow(componentLocation.getLocation());
    	try {
    		logMessage.setEnvironment(InetAddress.getLocalHost().toString().replaceAll("/", "--"));
    	} catch(UnknownHostException uhe) {
    		//Do nothing
    	}
    	// Unlike the audit entry, ERROR level alone does not add the payload here.
    	if(logPayload || LogLevelValueProvider.LogLevel.DEBUG.toString().equals(level)) {
    		Object payloadToLog = config.getPayload();
    		
    		//If the payload is of CursorStream type, convert it to string to be able to filter
			try {
    			if(payloadToLog instanceof CursorStream) {
        			payloadToLog = IOUtils.toString((InputStream)payloadToLog);
        			config.setPayload(payloadToLog);
        		}
			} catch(Exception e) {
				//Do nothing
			}
    		
    		
    		/*
    		 * Applying filters only when payload is of string type
    		 */
    		if(config.getPayload() != null && (config.getPayload() instanceof String || config.getPayload() instanceof StringBuffer || config.getPayload() instanceof StringBuilder)) {
    			payloadToLog = new PayloadProcessor(config.getPayloadFilter()).applyFilters(config.getPayload().toString());
    		}
    		
    		logMessage.setPayload(payloadToLog+"");
    	}
    	
    	return logMessage;
    }

}
