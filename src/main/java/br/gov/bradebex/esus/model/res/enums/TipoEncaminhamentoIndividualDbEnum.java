/*
 * Referral types for an individual visit, each with a stored id and a label, with ids 1 to 7 in
 * declaration order. No lookup method is provided, so resolving a stored id means scanning
 * values() for a matching getId().
 */
package br.gov.bradebex.esus.model.res.enums;

public enum TipoEncaminhamentoIndividualDbEnum {

	ENCAMINHAMENTO_INTERNO_DO_DIA(1L, "Encaminhamento interno no dia"),
	ENCAMINHAMENTO_PARA_SERVICO_ESPECIALIZADO(2L, "Encaminhamento para serviço especializado"),
	ENCAMINHAMENTO_PARA_CAPS(3L, "Encaminhamento para CAPS"),
	ENCAMINHAMENTO_PARA_INTERNACAO_HOSPITALAR(4L, "Encaminhamento para internação hospitalar"),
	ENCAMINHAMENTO_PARA_URGENCIA(5L, "Encaminhamento para urgência"),
	ENCAMINHAMENTO_PARA_SERVICAO_ATENCAO_DOMICILIAR123(6L, "Encaminhamento para serviço de atenção domiciliar"),
	ENCAMINHAMENTO_INTERSETORIAL(7L, "Encaminhamento intersetorial");

	private final Long id;
	private final String descricao;

	TipoEncaminhamentoIndividualDbEnum(Long id, String descricao) {
		this.id = id;
		this.descricao = descricao;
	}

	public Long getId() {
		return id;
	}

	public String getDescricao() {
		return descricao;
	}
}
