/*
 * Wraps a DADOS_EQUIPES element's attributes, read through CnesXmlDto.get.
 */
package br.ufsc.bridge.pec.backend.module.cnes.model.xml;

import org.xml.sax.Attributes;

/**
 * The attributes of a DADOS_EQUIPES element.
 */
public class EquipeCnesXmlDto extends CnesXmlDto {

	public EquipeCnesXmlDto(Attributes attributes) {
		super(attributes);
	}
}
