/*
 * Writes one audit record per call. run asks CustomLoggerOperations.createAuditMessage to build an
 * AuditMessage from the stored arguments, then sends its JSON to AUDIT_LOGGER at the level named
 * by the level string. The payload is read from the configuration's per-thread holder, so run must
 * execute on the thread that set it and before log clears it; log calls run directly, right after
 * AsyncLogger.run.
 */
package com.accenture.logger.util;

import com.accenture.logger.internal.CustomLoggerConfiguration;
import com.accenture.logger.internal.operation.CustomLoggerOperations;
import com.accenture.logger.pojo.AuditMessage;

import org.mule.runtime.api.component.location.ComponentLocation;
import org.mule.runtime.extension.api.runtime.parameter.CorrelationInfo;

public class AsyncAuditor implements Runnable {
	
	private String level;
    private String integrationName;
    private String messageCorrelation;
    private String auditEvent;
    private String errorEvent;
    private String errorMessage;
    private boolean auditPayload;
    private CustomLoggerOperations logOperation;
    private CustomLoggerConfiguration config;
    private ComponentLocation componentLocation;
    private CorrelationInfo correlationInfo;

    /**
     * Only stores the arguments; nothing is built until run, so the record reflects the payload
     * config holds at that moment.
     */
    public AsyncAuditor(CustomLoggerConfiguration config, ComponentLocation componentLocation, CorrelationInfo correlationInfo,
    		String level, String integrationName, String messageCorrelation,
    		String auditEvent, String errorEvent, String errorMessage, boolean auditPayload, CustomLoggerOperations logOperation) {
    	
        this.level = level;
        this.integrationName = integrationName;
        this.messageCorrelation = messageCorrelation;
        this.auditEvent = auditEvent;
        this.errorEvent = errorEvent;
        this.auditPayload = auditPayload;
        this.logOperation = logOperation;
        this.config = config;
        this.componentLocation = componentLocation;
        this.correlationInfo = correlationInfo;
        this.errorMessage = errorMessage;
    }

    @Override
    public void run() {
        
    	// If AsyncLogger already turned a CursorStream payload into a String on this thread, this
    	// reads that String from config rather than the consumed stream.
    	AuditMessage auditMessage = logOperation.createAuditMessage(config, componentLocation, correlationInfo, level, integrationName, messageCorrelation,
    			auditEvent, errorEvent, errorMessage, auditPayload);
    	
    	// Matching is exact and case-sensitive: "INFO" or an unlisted value such as "info" falls
    	// to default and logs at info; a null level throws NullPointerException.
    	switch (level) {
        case "DEBUG":
            CustomLoggerOperations.AUDIT_LOGGER.debug(auditMessage.toJson());
            break;
        case "ERROR":
            CustomLoggerOperations.AUDIT_LOGGER.error(auditMessage.toJson());
            break;
        case "TRACE":
            CustomLoggerOperations.AUDIT_LOGGER.trace(auditMessage.toJson());
            break;
        case "WARN":
            CustomLoggerOperations.AUDIT_LOGGER.warn(auditMessage.toJson());
            break;
        default:
            CustomLoggerOperations.AUDIT_LOGGER.info(auditMessage.toJson());
    	}
    }
}
