/*
 * Wraps an IDENTIFICACAO element's attributes; every read goes through CnesXmlDto.get.
 */
package br.ufsc.bridge.pec.backend.module.cnes.model.xml;

import org.xml.sax.Attributes;

/**
 * The attributes of a IDENTIFICACAO element.
 */
public class IdentificacaoCnesXmlDto extends CnesXmlDto {

	public IdentificacaoCnesXmlDto(Attributes attributes) {
		super(attributes);
	}
}
