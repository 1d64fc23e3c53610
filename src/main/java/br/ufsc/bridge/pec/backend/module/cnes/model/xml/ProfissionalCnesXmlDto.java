/*
 * Wraps a DADOS_PROFISSIONAIS element's attributes; every read goes through CnesXmlDto.get.
 */
package br.ufsc.bridge.pec.backend.module.cnes.model.xml;

import org.xml.sax.Attributes;

/**
 * The attributes of a DADOS_PROFISSIONAIS element.
 */
public class ProfissionalCnesXmlDto extends CnesXmlDto {

	public ProfissionalCnesXmlDto(Attributes attributes) {
		super(attributes);
	}
}
