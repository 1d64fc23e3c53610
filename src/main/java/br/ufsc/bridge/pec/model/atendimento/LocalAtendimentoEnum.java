/*
 * Names the places where an attendance can happen, each with a fixed numeric id from 1 to 15 and a
 * display description, and finds a constant by its id.
 */
package br.ufsc.bridge.pec.model.atendimento;

import br.ufsc.bridge.pec.model.common.EnumDescription;
import br.ufsc.bridge.pec.model.common.EnumId;

public enum LocalAtendimentoEnum implements EnumId<Long>, EnumDescription {

	UBS(1L, "UBS"),
	UNIDADE_MOVEL(2L, "Unidade móvel"),
	RUA(3L, "Rua"),
	DOMICILIO(4L, "Domicílio"),
	ESCOLA_CRECHE(5L, "Escola / creche"),
	OUTROS(6L, "Outros"),
	POLO_ACADEMIA_SAUDE(7L, "Polo (academia da saúde)"),
	INSTITUICAO_ABRIGAMENTO(8L, "Instituição / abrigo"),
	UNIDADE_PRISIONAL(9L, "Unidade prisional ou congêneres"),
	UNIDADE_SOCIOEDUCATIVA(10L, "Unidade socioeducativa"),
	HOSPITAL(11L, "Hospital"),
	UNIDADE_PRONTO_ATENDIMENTO(12L, "Unidade de pronto atendimento"),
	CACON_UNACON(13L, "CACON / UNACON"),
	HOSPITAL_SOS_URGENCIA(14L, "Hospital SOS urgência / emergência"),
	HOSPITAL_SOS_DEMAIS_SETORES(15L, "Hospital SOS demais setores");

	private final Long id;
	private final String descricao;

	LocalAtendimentoEnum(Long id, String descricao) {
		this.id = id;
		this.descricao = descricao;
	}

	@Override
	public Long getId() {
		return id;
	}

	@Override
	public String getDescricao() {
		return descricao;
	}

	/**
	 * Scans values() in declaration order and compares with equals, so any boxed Long with the
	 * same value matches. Example: 9L gives UNIDADE_PRISIONAL, while null or an unknown id such as
	 * 16L returns null.
	 */
	public static LocalAtendimentoEnum getEnumById(Long id) {
		if (id == null) {
			return null;
		}
		for (LocalAtendimentoEnum value : values()) {
			if (value.id.equals(id)) {
				return value;
			}
		}
		return null;
	}
}
