/*
 * Base for the elements of the CNES file. It wraps the SAX attributes of one element and reads
 * them by name.
 */
package br.ufsc.bridge.pec.backend.module.cnes.model.xml;

import org.apache.commons.lang3.StringUtils;
import org.xml.sax.Attributes;

/**
 * The attributes of one element of the CNES file (cnes/cnes_&lt;versão&gt;.xsd). A blank or absent attribute reads as
 * null.
 */
public abstract class CnesXmlDto {

	private final Attributes attributes;

	protected CnesXmlDto(Attributes attributes) {
		this.attributes = attributes;
	}

	/**
	 * trimToNull trims the value and turns an empty, blank or missing attribute into null.
	 */
	public String get(String attribute) {
		return StringUtils.trimToNull(attributes.getValue(attribute));
	}
}
