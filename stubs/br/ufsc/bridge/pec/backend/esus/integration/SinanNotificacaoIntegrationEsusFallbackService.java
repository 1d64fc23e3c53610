// Stand-in for the legacy host program's service (the old PEC that loads this backend), which is not rebuilt.
package br.ufsc.bridge.pec.backend.esus.integration;

import br.ufsc.bridge.pec.backend.integration.SinanNotificacaoIntegrationEsusService;
import br.ufsc.bridge.pec.backend.integration.model.ImpressaoFichaSinanDto;

import org.springframework.stereotype.Component;

/**
 * Fallback with no printing support: the SINAN form print throws UnsupportedOperationException.
 */
@Component
public class SinanNotificacaoIntegrationEsusFallbackService implements SinanNotificacaoIntegrationEsusService {

  @Override
  public byte[] gerarFichaSinan(final ImpressaoFichaSinanDto dto) {
    throw new UnsupportedOperationException();
  }
}
