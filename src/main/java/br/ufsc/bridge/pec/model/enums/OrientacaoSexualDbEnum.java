/*
 * Sexual orientation options with ids 1L to 8L in declaration order, each with a description read
 * through Lombok getters. No id lookup is defined, so mapping an id back requires scanning
 * values().
 */
package br.ufsc.bridge.pec.model.enums;

import br.ufsc.bridge.pec.model.common.EnumDescription;
import br.ufsc.bridge.pec.model.common.EnumId;

import lombok.Getter;

@Getter
public enum OrientacaoSexualDbEnum implements EnumId<Long>, EnumDescription {

	HOMOSSEXUAL(1L, "Homossexual"),
	HETEROSSEXUAL(2L, "Heterossexual"),
	GAY(3L, "Gay"),
	LESBICA(4L, "Lésbica"),
	BISSEXUAL(5L, "Bissexual"),
	ASSEXUAL(6L, "Assexual"),
	PANSEXUAL(7L, "Pansexual"),
	OUTRO_ORIENTACAO_SEXUAL(8L, "Outra orientação sexual");

	private final Long id;
	private final String descricao;

	OrientacaoSexualDbEnum(Long id, String descricao) {
		this.id = id;
		this.descricao = descricao;
	}
}
