/*
 * Lists the audit event types, each carrying the Portuguese description shown for it.
 */
package br.ufsc.bridge.pec.model.auditoria;

import br.ufsc.bridge.pec.model.common.EnumDescription;

public enum AuditoriaEventosTipoEnum implements EnumDescription {

	ACAO("Ação"),
	CADASTRO("Cadastro"),
	INATIVACAO("Inativação"),
	ALTERNAR_ATIVACAO("Alternar ativação"),
	TENTATIVA_AUTENTICACAO_SUCESSO("Tentativa de autenticação com sucesso"),
	TENTATIVA_AUTENTICACAO_SEM_SUCESSO("Tentativa de autenticação sem sucesso"),
	TROCA_DE_SENHA("Troca de senha"),
	BLOQUEIO_CONTA_USUARIO("Bloqueio de conta de usuário"),
	DESBLOQUEIO_DE_USUARIO("Desbloqueio de usuário"),
	ACEITACAO_TERMO_USO("Aceitação do termo de uso");

	/**
	 * Only the description is held here; AuditoriaEvento stores the constant's name, so renaming a
	 * constant breaks events already saved.
	 */
	private final String descricao;

	AuditoriaEventosTipoEnum(String descricao) {
		this.descricao = descricao;
	}

	@Override
	public String getDescricao() {
		return descricao;
	}
}
