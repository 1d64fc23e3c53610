/*
 * Groups of standard profiles, with static checks that classify an establishment from its tipo and
 * subtipo codes.
 */
package br.ufsc.bridge.pec.model.perfil;

import br.ufsc.bridge.pec.model.unidadesaude.EstabelecimentoSaudeEnum;
import br.ufsc.bridge.pec.model.unidadesaude.TipoEstabelecimentoEnum;

public enum GrupoPerfilPadrao {

	UBS,
	UBSI,
	CEO,
	AD;

	public static boolean isCeoByCoMs(Long tipoCoMs, String subtipoCoMs) {
		return EstabelecimentoSaudeEnum.getTipoEstabelecimento(tipoCoMs, subtipoCoMs) == TipoEstabelecimentoEnum.CEO;
	}

	/**
	 * Indigenous basic unit: a basic unit (CNES type 2) of the indigenous subtype.
	 */
	public static boolean isUbsiByCoMs(Long tipoCoMs, String subtipoCoMs) {
		// Calling equals on the constant keeps a null tipoCoMs from throwing; a null simply gives
		// false.
		return Long.valueOf(2L).equals(tipoCoMs) && UBSI_SUBTIPO_CO_MS.equals(subtipoCoMs);
	}

	private static final String UBSI_SUBTIPO_CO_MS = "1";
}
