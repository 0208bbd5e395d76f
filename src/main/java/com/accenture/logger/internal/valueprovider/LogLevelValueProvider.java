package com.accenture.logger.internal.valueprovider;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.mule.runtime.api.value.Value;
import org.mule.runtime.extension.api.values.ValueBuilder;
import org.mule.runtime.extension.api.values.ValueProvider;
import org.mule.runtime.extension.api.values.ValueResolvingException;

/**
 * This class (as it's name implies) provides a list of values to be used in any {@link Parameter} of a {@link Extension}. The
 * LogLevelValueProvider class enables a list of logging levels
 * at design time so that Mule IDE can prompt the user with a valid list of values.
 */

public class LogLevelValueProvider implements ValueProvider {

	/**
	 * These names must match the case labels in AsyncLogger and AsyncAuditor and the DEBUG/ERROR
	 * checks in CustomLoggerOperations.
	 */
	public enum LogLevel {
    	INFO,
    	DEBUG,
    	WARN,
    	ERROR,
    	TRACE
    }
	
	@Override
	public Set<Value> resolve() throws ValueResolvingException {
        // The offered values are the constant names exactly as declared.
        return ValueBuilder.getValuesFor(enumToStringList(LogLevel.values()));
    }
	
	private List<String> enumToStringList(LogLevel[] values)
    {
         List<String> stringValues = new ArrayList<>();
         for (LogLevel logLevel : values)
         {
             stringValues.add(logLevel.toString());
         }
         return stringValues;
    }

}
