/*
 * Polygon colors stored by name in PoligonoTerritorio, so renaming a constant breaks existing
 * rows.
 */
package br.ufsc.bridge.pec.model.territorio;

public enum CorPoligonoEnum {

	AZUL,
	VERDE,
	AMARELO,
	LARANJA,
	VERMELHO,
	ROXO;
}
