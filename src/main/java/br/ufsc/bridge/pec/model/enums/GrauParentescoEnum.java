package br.ufsc.bridge.pec.model.enums;

import br.ufsc.bridge.pec.model.common.EnumDescription;
import br.ufsc.bridge.pec.model.common.EnumId;

import lombok.Getter;

@Getter
public enum GrauParentescoEnum implements EnumId<Long>, EnumDescription {

;

	private final Long id;
	private final String descricao;
	private final String nome;

	GrauParentescoEnum(Long id, String descricao, String nome) {
		this.id = id;
		this.descricao = descricao;
		this.nome = nome;
	}
}
