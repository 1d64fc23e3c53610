/*
 * Declares the single constant ATENDIMENTO and carries no other data.
 */
package br.ufsc.bridge.pec.model.sistemaexterno;

public enum TipoSistemaExternoEnum {

	ATENDIMENTO;
}
