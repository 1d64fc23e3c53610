package br.ufsc.bridge.pec.backend.integration.model;

/**
 * Builds the text of an audit event's details, piece by piece and line by line.
 */
public class DetalhesAuditoriaEventoBuilder {

	private final StringBuilder detalhes = new StringBuilder();

	public DetalhesAuditoriaEventoBuilder append(String texto) {
		detalhes.append(texto);
		return this;
	}

	/**
	 * Appends the text and ends the line.
	 */
	public DetalhesAuditoriaEventoBuilder appendLine(String texto) {
		detalhes.append(texto).append('\n');
		return this;
	}

	public DetalhesAuditoriaEventoBuilder appendFormat(String formato, Object... valores) {
		detalhes.append(String.format(formato, valores));
		return this;
	}

	public String build() {
		return detalhes.toString();
	}
}
