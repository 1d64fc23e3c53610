/*
 * Wraps a DADOS_GERAIS_ESTABELECIMENTOS element's attributes; every read goes through
 * CnesXmlDto.get.
 */
package br.ufsc.bridge.pec.backend.module.cnes.model.xml;

import org.xml.sax.Attributes;

/**
 * The attributes of a DADOS_GERAIS_ESTABELECIMENTOS element.
 */
public class UnidadeSaudeCnesXmlDto extends CnesXmlDto {

	public UnidadeSaudeCnesXmlDto(Attributes attributes) {
		super(attributes);
	}
}
