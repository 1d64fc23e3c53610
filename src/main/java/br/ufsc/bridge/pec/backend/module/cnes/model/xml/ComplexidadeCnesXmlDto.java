/*
 * Wraps a DADOS_COMPLEXIDADE element's attributes; every read goes through CnesXmlDto.get.
 */
package br.ufsc.bridge.pec.backend.module.cnes.model.xml;

import org.xml.sax.Attributes;

/**
 * The attributes of a DADOS_COMPLEXIDADE element.
 */
public class ComplexidadeCnesXmlDto extends CnesXmlDto {

	public ComplexidadeCnesXmlDto(Attributes attributes) {
		super(attributes);
	}
}
