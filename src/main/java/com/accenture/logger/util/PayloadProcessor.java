/*
 * Masks the values of named fields in a payload string with ****, turning a comma-separated list
 * of names into case-insensitive regex alternatives applied in four successive replaceAll passes.
 */
package com.accenture.logger.util;

public class PayloadProcessor {
	private String filterList;
	
	public PayloadProcessor(String filterList) {
		this.filterList = filterList;
	}
	
	public String applyFilters(String payloadAsString) {
		
		// For example "PIN,Password" becomes "PIN|Password"; a null list throws
		// NullPointerException here.
		String currentFilter = filterList.replaceAll(",", "|");
		
		//(?i)<([^\:]+)\:(PIN)>[^<]+</
		String replace = "(?i)<([^\\:]+)\\:("+currentFilter+")>[^<]+</";
		String replaceWith = "<$1:$2>****</";
		
		// Example: <ns:PIN>1234</ns:PIN> becomes <ns:PIN>****</ns:PIN>.
		payloadAsString = payloadAsString.replaceAll(replace, replaceWith);
		
		//(?i)<(Password)>[^<]+</
		replace = "(?i)<("+currentFilter+")>[^<]+</";
		replaceWith = "<$1>****</";
		payloadAsString = payloadAsString.replaceAll(replace, replaceWith);
		
		//(?i)\"(PIN)\"\s*\:\s*\"[^\"]+\"
		replace = "(?i)\\\"("+currentFilter+")\\\"\\s*\\:\\s*\\\"[^\\\"]+\\\"";
		replaceWith = "\"$1\" \\:\"****\"";
		payloadAsString = payloadAsString.replaceAll(replace, replaceWith);
		
		//(?i)([\{\s])(Password)\=[^\}\,]+
		replace = "(?i)([\\{\\s])("+currentFilter+")\\=[^\\}\\,]+";
		replaceWith = "$1$2=****";
		payloadAsString = payloadAsString.replaceAll(replace, replaceWith);
		
		return payloadAsString;
	}
}
