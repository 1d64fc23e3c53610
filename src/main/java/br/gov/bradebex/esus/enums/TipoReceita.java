/*
 * Seven constants, each carrying a description and two flags read through isSncr and
 * isEspecialSemNotificacao. Unlike the sibling enums it implements only EnumDescription and has no
 * numeric id or lookup, so a constant is identified only by its name or ordinal.
 */
package br.gov.bradebex.esus.enums;

import br.ufsc.bridge.pec.model.common.EnumDescription;

public enum TipoReceita implements EnumDescription {

	/**
	 * No constant sets both flags, and COMUM sets neither, so checking that both flags are false
	 * picks out COMUM alone.
	 */
	COMUM("Comum", false, false),
	ESPECIAL_BRANCA("Especial branca", false, true),
	ANTIMICROBIANO("Antimicrobiano", false, true),
	NOTIFICACAO_A("Notificação A", true, false),
	NOTIFICACAO_B("Notificação B", true, false),
	NOTIFICACAO_B2("Notificação B2", true, false),
	NOTIFICACAO_ESPECIAL("Notificação especial", true, false);

	private final String descricao;

	/**
	 * Prescriptions whose numbering is reserved in the national prescription control system (SNCR).
	 */
	private final boolean sncr;

	/**
	 * Special prescriptions that carry no notification form.
	 */
	private final boolean especialSemNotificacao;

	TipoReceita(String descricao, boolean sncr, boolean especialSemNotificacao) {
		this.descricao = descricao;
		this.sncr = sncr;
		this.especialSemNotificacao = especialSemNotificacao;
	}

	@Override
	public String getDescricao() {
		return descricao;
	}

	public boolean isSncr() {
		return sncr;
	}

	public boolean isEspecialSemNotificacao() {
		return especialSemNotificacao;
	}
}
