/*
 * Wraps a DADOS_VINCULACAO_EQUIPE element's attributes; every read goes through CnesXmlDto.get.
 */
package br.ufsc.bridge.pec.backend.module.cnes.model.xml;

import org.xml.sax.Attributes;

/**
 * The attributes of a DADOS_VINCULACAO_EQUIPE element.
 */
public class VinculacaoEquipesCnesXmlDto extends CnesXmlDto {

	public VinculacaoEquipesCnesXmlDto(Attributes attributes) {
		super(attributes);
	}
}
