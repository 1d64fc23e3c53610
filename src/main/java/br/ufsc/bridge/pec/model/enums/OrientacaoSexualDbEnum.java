package br.ufsc.bridge.pec.model.enums;

import br.ufsc.bridge.pec.model.common.EnumDescription;
import br.ufsc.bridge.pec.model.common.EnumId;

import lombok.Getter;

@Getter
public enum OrientacaoSexualDbEnum implements EnumId<Long>, EnumDescription {

	HOMOSSEXUAL(1L, "Homossexual");

	private final Long id;
	private final String descricao;

	OrientacaoSexualDbEnum(Long id, String descricao) {
		this.id = id;
		this.descricao = descricao;
	}
}
