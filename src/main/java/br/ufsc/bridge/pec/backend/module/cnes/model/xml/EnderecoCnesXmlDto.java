/*
 * Wraps a DADOS_ENDERECO element's attributes; every read goes through CnesXmlDto.get.
 */
package br.ufsc.bridge.pec.backend.module.cnes.model.xml;

import org.xml.sax.Attributes;

/**
 * The attributes of a DADOS_ENDERECO element.
 */
public class EnderecoCnesXmlDto extends CnesXmlDto {

	public EnderecoCnesXmlDto(Attributes attributes) {
		super(attributes);
	}
}
