/*
 * Constants carrying a numeric id and a label; unlike SituacaoCoroaEnum there is no lookup by id.
 */
package br.gov.bradebex.esus.model.res.odonto.situacao;

public enum SituacaoFaceEnum {

	NENHUM(1L, "Nenhum");

	private final Long id;
	private final String descricao;

	SituacaoFaceEnum(Long id, String descricao) {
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
