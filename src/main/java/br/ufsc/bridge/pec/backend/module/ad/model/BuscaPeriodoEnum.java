/*
 * Lists the five periods a search may be bounded by, including PERIODO_NENHUM.
 */
package br.ufsc.bridge.pec.backend.module.ad.model;

public enum BuscaPeriodoEnum {
	PERIODO_ENTROU_EM_AD, PERIODO_ULTIMA_VISITA, PERIODO_PROXIMA_VISITA, PERIODO_REGISTRO_OBITO, PERIODO_NENHUM;
}
