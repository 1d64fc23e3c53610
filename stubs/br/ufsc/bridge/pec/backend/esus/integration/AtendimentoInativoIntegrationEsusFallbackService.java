// Stand-in for the legacy host program's service (the old PEC that loads this backend), which is not rebuilt.
package br.ufsc.bridge.pec.backend.esus.integration;

import br.ufsc.bridge.pec.backend.integration.AtendimentoInativoIntegrationEsusService;
import br.ufsc.bridge.pec.backend.integration.model.AtendimentoInativoDto;
import br.ufsc.bridge.pec.backend.integration.model.ImpressaoAtendimentoIndividualDto;

import org.springframework.stereotype.Component;

/**
 * Fallback with no legacy reading of inactivated attendances: it throws UnsupportedOperationException.
 */
@Component
public class AtendimentoInativoIntegrationEsusFallbackService implements AtendimentoInativoIntegrationEsusService {

  @Override
  public AtendimentoInativoDto getAtendimentoInativoDto(final ImpressaoAtendimentoIndividualDto dto) {
    throw new UnsupportedOperationException();
  }
}
