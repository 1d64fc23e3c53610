/*
 * Implements NotificacaoReceitaPdfEsusService with its only method rejecting every call with
 * UnsupportedOperationException, so no PDF is ever produced through this bean.
 */
package br.ufsc.bridge.pec.backend.esus.integration;

import br.ufsc.bridge.pec.backend.integration.NotificacaoReceitaPdfEsusService;
import br.ufsc.bridge.pec.backend.integration.model.NotificacaoReceitaImpressaoDto;

import org.springframework.stereotype.Component;

@Component
public class NotificacaoReceitaPdfEsusFallbackService implements NotificacaoReceitaPdfEsusService {

  @Override
  public byte[] generateNotificacaoReceitaPdf(final NotificacaoReceitaImpressaoDto notificacao) {
    throw new UnsupportedOperationException();
  }
}
