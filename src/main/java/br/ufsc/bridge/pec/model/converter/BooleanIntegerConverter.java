/*
 * JPA converter between a Boolean attribute and an Integer column, applied in both directions.
 */
package br.ufsc.bridge.pec.model.converter;

import javax.persistence.AttributeConverter;
import javax.persistence.Converter;

/**
 * Stores a Boolean as 1/0 in an integer column, so that the column can also be read as a numeric flag (the st* fields).
 */
@Converter
public class BooleanIntegerConverter implements AttributeConverter<Boolean, Integer> {

	@Override
	public Integer convertToDatabaseColumn(Boolean value) {
		// null stays null; true is written as 1 and false as 0.
		return value == null ? null : (value ? 1 : 0);
	}

	@Override
	public Boolean convertToEntityAttribute(Integer value) {
		// Any non-zero value reads as true, so 2 or -1 give true, not only 1.
		return value == null ? null : value != 0;
	}
}
