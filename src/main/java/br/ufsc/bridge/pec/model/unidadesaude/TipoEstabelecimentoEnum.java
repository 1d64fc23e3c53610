/*
 * Kinds returned by EstabelecimentoSaudeEnum.getTipoEstabelecimento, which falls back to UBS.
 */
package br.ufsc.bridge.pec.model.unidadesaude;

public enum TipoEstabelecimentoEnum {

	UBS,
	CEO,
	POLICLINICA,
	UPA;
}
