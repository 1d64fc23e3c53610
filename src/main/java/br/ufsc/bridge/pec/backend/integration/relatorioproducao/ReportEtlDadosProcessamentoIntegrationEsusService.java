/*
 * A single check with no result; because it returns void, it can signal failure only by throwing.
 */
package br.ufsc.bridge.pec.backend.integration.relatorioproducao;


/**
 * What the production reports ask of the data warehouse; ReportEtlDadosProcessamentoFallbackService answers when no other implementation is present.
 */
public interface ReportEtlDadosProcessamentoIntegrationEsusService {

    void assertLockProcessamentoProducao();
}
