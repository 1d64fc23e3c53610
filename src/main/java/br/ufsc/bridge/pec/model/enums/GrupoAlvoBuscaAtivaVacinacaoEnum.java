/*
 * Target groups for active vaccination search, with ids 1L to 5L in declaration order, read
 * through Lombok getters. No id lookup exists, and GrupoAlvoVacinacaoDbEnum reuses 1L for a
 * distinct constant.
 */
package br.ufsc.bridge.pec.model.enums;

import br.ufsc.bridge.pec.model.common.EnumDescription;
import br.ufsc.bridge.pec.model.common.EnumId;

import lombok.Getter;

@Getter
public enum GrupoAlvoBuscaAtivaVacinacaoEnum implements EnumId<Long>, EnumDescription {

	CRIANCAS(1L, "Criancas"),
	ADOLESCENTES(2L, "Adolescentes"),
	ADULTOS(3L, "Adultos"),
	IDOSOS(4L, "Idosos"),
	GESTANTES_E_PUERPERAS(5L, "Gestantes e puerperas");

	private final Long id;
	private final String descricao;

	GrupoAlvoBuscaAtivaVacinacaoEnum(Long id, String descricao) {
		this.id = id;
		this.descricao = descricao;
	}
}
