/*
 * Wraps a DADOS_LOTACOES element's attributes, read through CnesXmlDto.get.
 */
package br.ufsc.bridge.pec.backend.module.cnes.model.xml;

import org.xml.sax.Attributes;

/**
 * The attributes of a DADOS_LOTACOES element.
 */
public class LotacaoCnesXmlDto extends CnesXmlDto {

	public LotacaoCnesXmlDto(Attributes attributes) {
		super(attributes);
	}
}
