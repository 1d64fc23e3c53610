/*
 * Kinds of AtorPapel; getNome returns the constant's name unchanged.
 */
package br.ufsc.bridge.pec.model.papel;

public enum TipoAtorPapel {

	ADMINISTRADOR_GERAL,
	ADMINISTRADOR_MUNICIPAL,
	GESTOR_ESTADUAL,
	GESTOR_MUNICIPAL,
	LOTACAO,
	ESTAGIO;

	public String getNome() {
		return name();
	}
}
