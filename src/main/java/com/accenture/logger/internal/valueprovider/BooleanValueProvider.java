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
 * BooleanValueProvider class enables a list of statuses
 * at design time so that Mule IDE can prompt the user with a valid list of values.
 */

public class BooleanValueProvider implements ValueProvider {

	/**
	 * Names offered for a true/false choice. The values are the uppercase constant names, not Java
	 * booleans.
	 */
	public enum BooleanValue {
    	TRUE,
    	FALSE
    }
	
	@Override
	public Set<Value> resolve() throws ValueResolvingException {
        // The offered values are the constant names exactly as declared.
        return ValueBuilder.getValuesFor(enumToStringList(BooleanValue.values()));
    }
	
	private List<String> enumToStringList(BooleanValue[] values)
    {
         List<String> stringValues = new ArrayList<>();
         for (BooleanValue booleanValue : values)
         {
             stringValues.add(booleanValue.toString());
         }
         return stringValues;
    }

}
