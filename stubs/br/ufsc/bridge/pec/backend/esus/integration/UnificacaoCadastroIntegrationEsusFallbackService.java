// Stand-in for the legacy host program's service (the old PEC that loads this backend), which is not rebuilt.
package br.ufsc.bridge.pec.backend.esus.integration;

import br.ufsc.bridge.pec.backend.integration.UnificacaoCadastroIntegrationEsusService;
import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal;

import java.util.Collection;

import org.springframework.stereotype.Component;

/**
 * Fallback with no unification in the legacy base: it throws UnsupportedOperationException.
 */
@Component
public class UnificacaoCadastroIntegrationEsusFallbackService implements UnificacaoCadastroIntegrationEsusService {

  @Override
  public void unificaCadastros(final long idCidadaoMaster, final Collection<Long> cidadaoIds, final UserPrincipal userPrincipal) {
    throw new UnsupportedOperationException();
  }
}
