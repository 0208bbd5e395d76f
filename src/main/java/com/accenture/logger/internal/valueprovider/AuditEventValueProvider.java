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
 * {@link AuditEventValueProvider} class enables to obtain a list of statuses (of integration)
 * at design time so that Mule IDE can prompt the user with a valid list of values.
 */

public class AuditEventValueProvider implements ValueProvider {

	/**
	 * Names offered as auditEvent values. createAuditMessage stores the chosen string as is, so
	 * renaming a constant changes the logged text.
	 */
	public enum AuditEvent {
    	STARTED,
    	IN_PROGRESS,
    	COMPLETED,
    	FAILED
    }
	
	@Override
	public Set<Value> resolve() throws ValueResolvingException {
        // The offered values are the constant names exactly as declared.
        return ValueBuilder.getValuesFor(enumToStringList(AuditEvent.values()));
    }
	
	private List<String> enumToStringList(AuditEvent[] values)
    {
         List<String> stringValues = new ArrayList<>();
         for (AuditEvent auditEvent : values)
         {
             stringValues.add(auditEvent.toString());
         }
         return stringValues;
    }

}
