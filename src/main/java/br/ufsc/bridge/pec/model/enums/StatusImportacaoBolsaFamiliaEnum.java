/*
 * Two outcomes of an import run, FINALIZADO with id 1 and FALHA with id 2, each with display text
 * read through Lombok getters.
 */
package br.ufsc.bridge.pec.model.enums;

import br.ufsc.bridge.pec.model.common.EnumDescription;
import br.ufsc.bridge.pec.model.common.EnumId;

import lombok.Getter;

@Getter
public enum StatusImportacaoBolsaFamiliaEnum implements EnumId<Long>, EnumDescription {

	FINALIZADO(1L, "Finalizado"),
	FALHA(2L, "Falha");

	private final Long id;
	private final String descricao;

	StatusImportacaoBolsaFamiliaEnum(Long id, String descricao) {
		this.id = id;
		this.descricao = descricao;
	}
}
