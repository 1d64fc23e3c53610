/*
 * Fixed list of labour-market situations, each carrying a numeric id, a descricao and a nome read
 * through Lombok-generated getters; no lookup by id is defined in this enum.
 */
package br.ufsc.bridge.pec.model.enums;

import br.ufsc.bridge.pec.model.common.EnumDescription;
import br.ufsc.bridge.pec.model.common.EnumId;

import lombok.Getter;

@Getter
public enum SituacaoMercadoTrabalhoEnum implements EnumId<Long>, EnumDescription {

	EMPREGADOR(66L, "Empregador", "Empregador"),
	ASSALARIADO_COM_CARTEIRA(67L, "Assalariado com carteira de trabalho", "Assalariado com carteira de trabalho"),
	ASSALARIADO_SEM_CARTEIRA(68L, "Assalariado sem carteira de trabalho", "Assalariado sem carteira de trabalho"),
	AUTONOMO_COM_PREVIDENCIA(69L, "Autônomo com previdência social", "Autônomo com previdência social"),
	AUTONOMO_SEM_PREVIDENCIA(70L, "Autônomo sem previdência social", "Autônomo sem previdência social"),
	APOSENTADO_PENSIONISTA(71L, "Aposentado / Pensionista", "Aposentado / Pensionista"),
	DESEMPREGADO(72L, "Desempregado", "Desempregado"),
	NAO_TRABALHA(73L, "Não trabalha", "Não trabalha"),
	/**
	 * Ids are not in declaration order: this constant has 147 while OUTRO, declared after it,
	 * keeps 74, so ordinal() must not stand in for the id.
	 */
	SERVIDOR_PUBLICO_MILITAR(147L, "Servidor público / militar", "Servidor público / militar"),
	OUTRO(74L, "Outro", "Outro");

	private final Long id;
	private final String descricao;
	/**
	 * Holds the same text as descricao for every constant.
	 */
	private final String nome;

	SituacaoMercadoTrabalhoEnum(Long id, String descricao, String nome) {
		this.id = id;
		this.descricao = descricao;
		this.nome = nome;
	}
}
