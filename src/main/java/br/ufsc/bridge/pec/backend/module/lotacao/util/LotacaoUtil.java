package br.ufsc.bridge.pec.backend.module.lotacao.util;

/**
 * Monta o código único de uma lotação a partir dos ids de profissional, UBS, equipe e CBO.
 *
 */
public class LotacaoUtil {

	private LotacaoUtil() {
	}

	public static String createCodigoUnico(final Long profId, final Long ubsId, final Long equipeId,
			final Long cboId) {
		// Example: ids 1, 2, 3, 4 give "prof:1/ubs:2/equipe:3/cbo:4". A null id is written as
		// "null".
		return "prof:" + profId + "/ubs:" + ubsId + "/equipe:" + equipeId + "/cbo:" + cboId;
	}

}
