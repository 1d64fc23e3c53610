/*
 * RevisaoProntuario stores this enum by name, so renaming GERAL orphans saved rows.
 */
package br.ufsc.bridge.pec.model.revisaoprontuario;

public enum LinhaCuidadoRevisaoProntuarioEnum {

	GERAL;
}
