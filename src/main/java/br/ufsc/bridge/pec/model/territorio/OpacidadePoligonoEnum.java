/*
 * Polygon opacity levels stored by name in PoligonoTerritorio; renaming breaks existing rows.
 */
package br.ufsc.bridge.pec.model.territorio;

public enum OpacidadePoligonoEnum {

	BAIXA,
	MEDIA,
	ALTA;
}
