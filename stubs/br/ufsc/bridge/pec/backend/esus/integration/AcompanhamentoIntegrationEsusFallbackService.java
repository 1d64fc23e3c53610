// Stand-in for the legacy host program's service (the old PEC that loads this backend), which is not rebuilt.
package br.ufsc.bridge.pec.backend.esus.integration;

import br.ufsc.bridge.pec.backend.integration.AcompanhamentoIntegrationEsusService;
import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal;
import br.ufsc.bridge.pec.backend.integration.model.ImpressaoAcompanhamentoPreNatalDto;
import br.ufsc.bridge.pec.backend.integration.model.ImpressaoAcompanhamentoPuericulturaDto;
import br.ufsc.bridge.pec.backend.integration.model.ImpressaoAcompanhamentoVacinacaoDto;

import org.springframework.stereotype.Component;

/**
 * Fallback with no printing support: the prints throw UnsupportedOperationException.
 */
@Component
public class AcompanhamentoIntegrationEsusFallbackService implements AcompanhamentoIntegrationEsusService {

  @Override
  public byte[] imprimirAcompanhamentoVacinacao(final ImpressaoAcompanhamentoVacinacaoDto dto) {
    throw new UnsupportedOperationException();
  }

  @Override
  public byte[] imprimirAcompanhamentoPuericultura(final ImpressaoAcompanhamentoPuericulturaDto dto, final UserPrincipal userPrincipal) {
    throw new UnsupportedOperationException();
  }

  @Override
  public byte[] imprimirAcompanhamentoPreNatal(final ImpressaoAcompanhamentoPreNatalDto dto) {
    throw new UnsupportedOperationException();
  }
}
