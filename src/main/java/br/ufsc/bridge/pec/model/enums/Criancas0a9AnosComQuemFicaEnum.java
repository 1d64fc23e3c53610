package br.ufsc.bridge.pec.model.enums;

import br.ufsc.bridge.pec.model.common.EnumDescription;
import br.ufsc.bridge.pec.model.common.EnumId;

import lombok.Getter;

@Getter
public enum Criancas0a9AnosComQuemFicaEnum implements EnumId<Long>, EnumDescription {

;

	private final Long id;
	private final String descricao;

	Criancas0a9AnosComQuemFicaEnum(Long id, String descricao) {
		this.id = id;
		this.descricao = descricao;
	}
}
