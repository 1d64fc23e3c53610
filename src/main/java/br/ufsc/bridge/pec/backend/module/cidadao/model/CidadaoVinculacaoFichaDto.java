/*
 * Carries the data that ties an individual registration record to a unit, a team, a team type, a
 * professional, the codes ine and cnes, and a PerguntaSaidaCadastroEnum value; the record is
 * identified both by a numeric id and by a UUID string. It is a plain mutable holder with no
 * validation or defaults. Its fields are filled either all at once through the full constructor,
 * or one by one through setters after the empty constructor, and the getters return them
 * unchanged.
 */
package br.ufsc.bridge.pec.backend.module.cidadao.model;

public class CidadaoVinculacaoFichaDto {

	private Long cadastroIndividualId;
	private String uuidCadastroIndividual;
	private PerguntaSaidaCadastroEnum perguntaSaidaCadastroEnum;
	private Long unidadeSaudeId;
	private Long equipeId;
	private Long tipoEquipeId;
	private String ine;
	private String cnes;
	private Long cdsProfId;
	
	public Long getCadastroIndividualId() {
		return cadastroIndividualId;
	}
	public String getUuidCadastroIndividual() {
		return uuidCadastroIndividual;
	}
	public PerguntaSaidaCadastroEnum getPerguntaSaidaCadastroEnum() {
		return perguntaSaidaCadastroEnum;
	}
	public Long getUnidadeSaudeId() {
		return unidadeSaudeId;
	}
	public Long getEquipeId() {
		return equipeId;
	}
	public Long getTipoEquipeId() {
		return tipoEquipeId;
	}
	public String getIne() {
		return ine;
	}
	public String getCnes() {
		return cnes;
	}
	public Long getCdsProfId() {
		return cdsProfId;
	}
	public void setCadastroIndividualId(final Long cadastroIndividualId) {
		this.cadastroIndividualId = cadastroIndividualId;
	}
	public void setUuidCadastroIndividual(final String uuidCadastroIndividual) {
		this.uuidCadastroIndividual = uuidCadastroIndividual;
	}
	public void setPerguntaSaidaCadastroEnum(
			final PerguntaSaidaCadastroEnum perguntaSaidaCadastroEnum) {
		this.perguntaSaidaCadastroEnum = perguntaSaidaCadastroEnum;
	}
	public void setUnidadeSaudeId(final Long unidadeSaudeId) {
		this.unidadeSaudeId = unidadeSaudeId;
	}
	public void setEquipeId(final Long equipeId) {
		this.equipeId = equipeId;
	}
	public void setTipoEquipeId(final Long tipoEquipeId) {
		this.tipoEquipeId = tipoEquipeId;
	}
	public void setIne(final String ine) {
		this.ine = ine;
	}
	public void setCnes(final String cnes) {
		this.cnes = cnes;
	}
	public void setCdsProfId(final Long cdsProfId) {
		this.cdsProfId = cdsProfId;
	}
	
	/**
	 * Arguments are assigned in the same order the fields are declared. Because several parameters
	 * share type Long or String, swapping two of them, such as equipeId and tipoEquipeId, still
	 * compiles but stores each value in the other's field.
	 */
	public CidadaoVinculacaoFichaDto(final Long cadastroIndividualId,
			final String uuidCadastroIndividual,
			final PerguntaSaidaCadastroEnum perguntaSaidaCadastroEnum,
			final Long unidadeSaudeId, final Long equipeId,
			final Long tipoEquipeId, final String ine, final String cnes, final Long cdsProfId) {
				this.cadastroIndividualId = cadastroIndividualId;
				this.uuidCadastroIndividual = uuidCadastroIndividual;
				this.perguntaSaidaCadastroEnum = perguntaSaidaCadastroEnum;
				this.unidadeSaudeId = unidadeSaudeId;
				this.equipeId = equipeId;
				this.tipoEquipeId = tipoEquipeId;
				this.ine = ine;
				this.cnes = cnes;
				this.cdsProfId = cdsProfId;
				
				
	}
	
	/**
	 * Leaves every field null until the setters are called.
	 */
	public CidadaoVinculacaoFichaDto() {}
	
}
