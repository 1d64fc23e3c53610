/*
 * Plain enum of consultation kinds, each fixing two behavior flags and a display text read through
 * getters.
 */
package br.ufsc.bridge.pec.model.agenda;

public enum TipoConsultaAgendamento {

	/**
	 * The only kind with both flags false.
	 */
	AVULSO(false, false, "Avulso"),
	PLANEJADO_PRE_NATAL(true, true, "Pré-natal"),
	PLANEJADO_ODONTOLOGICA(true, true, "Odontológica");

	/**
	 * Planned consultations (pré-natal, odontológica) may be booked in another team's schedule.
	 */
	private final boolean permiteAgendarOutrasEquipes;

	/**
	 * Whether saving a booking of this kind is counted in the metrics (the planned ones are).
	 */
	private final boolean logWhenSaved;

	private final String descricao;

	/**
	 * Both flags are booleans, so swapping the arguments still compiles; today each constant
	 * passes equal flags, so a swap would not yet show.
	 */
	TipoConsultaAgendamento(boolean permiteAgendarOutrasEquipes, boolean logWhenSaved, String descricao) {
		this.permiteAgendarOutrasEquipes = permiteAgendarOutrasEquipes;
		this.logWhenSaved = logWhenSaved;
		this.descricao = descricao;
	}

	public boolean getLogWhenSaved() {
		return logWhenSaved;
	}

	public String getDescricao() {
		return descricao;
	}

	public boolean getPermiteAgendarOutrasEquipes() {
		return permiteAgendarOutrasEquipes;
	}
}
