// Stand-in for the legacy host program's service (the old PEC that loads this backend), which is not rebuilt.
package br.ufsc.bridge.pec.backend.esus.integration;

import br.ufsc.bridge.pec.backend.integration.AuditoriaIntegrationEsusService;
import br.ufsc.bridge.pec.backend.integration.model.auditoria.AuditoriaFiltroDto;

import org.springframework.stereotype.Component;

/**
 * Fallback with no audit processing in this program: processing and marking the revisions do nothing, and the print throws UnsupportedOperationException.
 */
@Component
public class AuditoriaIntegrationEsusFallbackService implements AuditoriaIntegrationEsusService {

  @Override
  public void process(final AuditoriaFiltroDto filter) {
  }

  @Override
  public void marcaTodasRevisoesPendentesComoNaoProcessado() {
  }

  @Override
  public byte[] imprimirAuditoria(final AuditoriaFiltroDto filter) {
    throw new UnsupportedOperationException();
  }
}
