/*
 * Holds the human-readable label reported for a field in validation messages.
 */
package br.ufsc.bridge.pec.backend.module.cnes.detalhes;

public class FieldInfo {
	private final String label;

	public FieldInfo(final String label) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}
}
