/*
 * Writes one application log entry per call. run builds a LogMessage through
 * CustomLoggerOperations.createLogMessage from the captured arguments and emits its JSON on
 * APPLICATION_LOGGER at the chosen level. log runs it synchronously before any audit, so a String
 * it stores in place of a CursorStream payload is what the auditor later sees.
 */
package com.accenture.logger.util;

import com.accenture.logger.internal.CustomLoggerConfiguration;
import com.accenture.logger.internal.operation.CustomLoggerOperations;
import com.accenture.logger.pojo.LogMessage;

import org.mule.runtime.api.component.location.ComponentLocation;
import org.mule.runtime.extension.api.runtime.parameter.CorrelationInfo;

public class AsyncLogger implements Runnable {
	
	private String message;
    private String messageCorrelation;
    private boolean logPayload;
    private String useCase;
    private String level;
    private CustomLoggerOperations logOperation;
    private CustomLoggerConfiguration config;
    private ComponentLocation componentLocation;
    private CorrelationInfo correlationInfo;

    /**
     * Captures arguments only; the payload is not passed in but read from config when run
     * executes.
     */
    public AsyncLogger(CustomLoggerConfiguration config, ComponentLocation componentLocation, CorrelationInfo correlationInfo,
    		String message, String messageCorrelation,
    		boolean logPayload, String useCase, String level, CustomLoggerOperations logOperation) {
    	
        this.config = config;
        this.componentLocation = componentLocation;
        this.correlationInfo = correlationInfo;
        this.message = message;
        this.messageCorrelation = messageCorrelation;
        this.logPayload = logPayload;
        this.useCase = useCase;
        this.level = level;
        this.logOperation = logOperation;
    }

    @Override
    public void run() {
    	
        // The payload is added when logPayload is true or level is "DEBUG"; unlike the audit path,
        // "ERROR" alone does not add it.
        LogMessage logMessage = logOperation.createLogMessage(config, componentLocation, correlationInfo, message, messageCorrelation, logPayload, useCase, level);
        // Exact upper-case names pick debug, error, trace or warn; everything else, including
        // "INFO", logs at info.
        switch (level) {
        case "DEBUG":
            CustomLoggerOperations.APPLICATION_LOGGER.debug(logMessage.toJson());
            break;
        case "ERROR":
            CustomLoggerOperations.APPLICATION_LOGGER.error(logMessage.toJson());
            break;
        case "TRACE":
            CustomLoggerOperations.APPLICATION_LOGGER.trace(logMessage.toJson());
            break;
        case "WARN":
            CustomLoggerOperations.APPLICATION_LOGGER.warn(logMessage.toJson());
            break;
        default:
            CustomLoggerOperations.APPLICATION_LOGGER.info(logMessage.toJson());
    	}
    }
}
