/*
 * Send statuses, each a fixed numeric id from 1 to 11 plus display text exposed via Lombok
 * getters; no lookup by id is defined in this enum.
 */
package br.ufsc.bridge.pec.model.enums;

import br.ufsc.bridge.pec.model.common.EnumDescription;
import br.ufsc.bridge.pec.model.common.EnumId;

import lombok.Getter;

@Getter
public enum StatusEnvioRndsEnum implements EnumId<Long>, EnumDescription {

	/**
	 * Ids here equal ordinal() plus one only by position, so inserting a constant mid-list would
	 * break that match.
	 */
	NAO_ENVIADO(1L, "Nao enviado"),
	AGUARDANDO_ASSINATURA(2L, "Aguardando assinatura"),
	AGUARDANDO_REPROCESSAMENTO(3L, "Aguardando reprocessamento"),
	ENVIADO(4L, "Enviado"),
	ENVIADO_CENTRALIZADOR(5L, "Enviado centralizador"),
	RETIFICANDO(6L, "Retificando"),
	RETIFICADO(7L, "Retificado"),
	DADOS_INVALIDOS(8L, "Dados invalidos"),
	ERRO(9L, "Erro"),
	ERRO_AUTENTICACAO(10L, "Erro autenticacao"),
	FALHA_CONEXAO(11L, "Falha conexao");

	private final Long id;
	private final String descricao;

	StatusEnvioRndsEnum(Long id, String descricao) {
		this.id = id;
		this.descricao = descricao;
	}
}
