/*
 * Lists the kinds of record an audit event can affect, each with a Portuguese description,
 * including a kind for events that touch no record.
 */
package br.ufsc.bridge.pec.model.auditoria;

import br.ufsc.bridge.pec.model.common.EnumDescription;

public enum AuditoriaEventosTipoRegistroAfetadoEnum implements EnumDescription {

	SEM_REGISTRO_AFETADO("Sem registro afetado"),
	ATENDIMENTO("Atendimento"),
	ATENDIMENTO_PROFISSIONAL("Atendimento profissional"),
	CIDADAO("Cidadão"),
	PROFISSIONAL("Profissional"),
	UNIDADE_SAUDE("Unidade de saúde"),
	IMOVEL("Imóvel"),
	CAMADA_MAPA("Camada do mapa"),
	CREDENCIAL_INTEGRACAO("Credencial de integração"),
	GRUPO_ATIVIDADE_COLETIVA("Grupo de atividade coletiva");

	/**
	 * AuditoriaEvento stores the constant's name, so constants must keep their names once in use.
	 */
	private final String descricao;

	AuditoriaEventosTipoRegistroAfetadoEnum(String descricao) {
		this.descricao = descricao;
	}

	@Override
	public String getDescricao() {
		return descricao;
	}
}
