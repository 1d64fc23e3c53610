/*
 * Polygon visibility scopes stored by name in PoligonoTerritorio; renaming breaks existing rows.
 */
package br.ufsc.bridge.pec.model.territorio;

public enum TipoVisibilidadePoligonoEnum {

	AUTOR,
	EQUIPE,
	UNIDADE_SAUDE,
	TODOS;
}
