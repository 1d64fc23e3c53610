/*
 * Holds only the INE passed to the constructor; it cannot change afterwards.
 */
package br.ufsc.bridge.pec.backend.module.cnes.cache.context;

/**
 * The team of the CNES file being read (by its INE), to which the team links that follow it belong.
 */
public class EquipeCnesContext {

	private final String ine;

	public EquipeCnesContext(final String ine) {
		this.ine = ine;
	}

	public String getIne() {
		return ine;
	}
}
