package br.ufsc.bridge.pec.model.agenda;

public enum TipoConsultaAgendamento {

	AVULSO(false),
	PLANEJADO_PRE_NATAL(true),
	PLANEJADO_ODONTOLOGICA(true);

	/**
	 * Planned consultations (pré-natal, odontológica) may be booked in another team's schedule.
	 */
	private final boolean permiteAgendarOutrasEquipes;

	TipoConsultaAgendamento(boolean permiteAgendarOutrasEquipes) {
		this.permiteAgendarOutrasEquipes = permiteAgendarOutrasEquipes;
	}

	public boolean getPermiteAgendarOutrasEquipes() {
		return permiteAgendarOutrasEquipes;
	}
}
