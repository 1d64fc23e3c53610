/*
 * After a professional is updated, checks whether the event's CNS and CPF are already in the
 * helper's cached sets, and refreshes only the set that lacks its value.
 */
package br.ufsc.bridge.pec.backend.module.profissional.listener;

import br.ufsc.bridge.pec.backend.integration.TransportDbValidatorEsusHelper;
import br.ufsc.bridge.pec.backend.module.profissional.event.ProfissionalUpdatedEvent;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Component;
import org.springframework.transaction.event.TransactionalEventListener;

@Slf4j
@Component
@RequiredArgsConstructor
public class ProfissionalUpdatedEventListener {
  private final TransportDbValidatorEsusHelper transportDbValidatorEsusHelper;

  @Async
  @TransactionalEventListener
  public void onProfissionalUpdated(ProfissionalUpdatedEvent event) {
    // The two lookups are independent: a cached CNS with a new CPF refreshes only the CPF set, and
    // a hit on both refreshes nothing.
    boolean existsCnsCache = transportDbValidatorEsusHelper.getCnsProfissionais().contains(event.getCns());
    boolean existsCpfCache = transportDbValidatorEsusHelper.getCpfProfissionais().contains(event.getCpf());

    if (!existsCnsCache) {
      transportDbValidatorEsusHelper.refreshProfissionalCns();
    }
    if (!existsCpfCache) {
      transportDbValidatorEsusHelper.refreshProfissionalCpf();
    }
  }
}
