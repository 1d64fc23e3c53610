/*
 * NumeracaoReceitaSncr persists this enum by name, so constant names must stay stable.
 */
package br.ufsc.bridge.pec.model.sncr;

public enum StatusNumeracaoReceitaSncrEnum {

	DISPONIVEL,
	RESERVADA,
	UTILIZADA;
}
