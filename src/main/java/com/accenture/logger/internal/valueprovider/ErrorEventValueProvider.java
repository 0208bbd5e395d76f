package com.accenture.logger.internal.valueprovider;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.mule.runtime.api.value.Value;
import org.mule.runtime.extension.api.values.ValueBuilder;
import org.mule.runtime.extension.api.values.ValueProvider;
import org.mule.runtime.extension.api.values.ValueResolvingException;

/**
 * This class (as it's name implies) provides a list of values to be used in any {@link Parameter} of an {@link Extension}. The
 * {@link ErrorEventValueProvider} class enables to obtain a list of statuses (of integration)
 * at design time so that Mule IDE can prompt the user with a valid list of values.
 */

public class ErrorEventValueProvider implements ValueProvider {

	/**
	 * Names offered as errorEvent values. NONE is an ordinary choice; createAuditMessage still
	 * stores it as the text "NONE".
	 */
	public enum ErrorEvent {
    	NONE,
    	CONNECTION_ERROR,
    	TRANSFORM_ERROR,
    	VALIDATION_ERROR,
    	AUTHENTICATION_ERROR,
    	GENERIC_ERROR
    }
	
	@Override
	public Set<Value> resolve() throws ValueResolvingException {
        // The offered values are the constant names exactly as declared.
        return ValueBuilder.getValuesFor(enumToStringList(ErrorEvent.values()));
    }
	
	private List<String> enumToStringList(ErrorEvent[] values)
    {
         List<String> stringValues = new ArrayList<>();
         for (ErrorEvent errorEvent : values)
         {
             stringValues.add(errorEvent.toString());
         }
         return stringValues;
    }

}
