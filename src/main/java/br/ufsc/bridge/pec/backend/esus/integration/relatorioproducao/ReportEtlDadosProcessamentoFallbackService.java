/*
 * Provides a Spring component implementing ReportEtlDadosProcessamentoIntegrationEsusService,
 * whose assertLockProcessamentoProducao always throws UnsupportedOperationException.
 */
package br.ufsc.bridge.pec.backend.esus.integration.relatorioproducao;

import br.ufsc.bridge.pec.backend.integration.relatorioproducao.ReportEtlDadosProcessamentoIntegrationEsusService;

import org.springframework.stereotype.Component;

@Component
public class ReportEtlDadosProcessamentoFallbackService implements ReportEtlDadosProcessamentoIntegrationEsusService {

    @Override
    public void assertLockProcessamentoProducao() {
        // Because the method is void, this exception is the only outcome a caller ever sees.
        throw new UnsupportedOperationException();
    }
}
