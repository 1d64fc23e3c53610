/*
 * Listens for configuration change events and asks the old PEC service to reload its settings.
 */
package br.ufsc.bridge.pec.backend.module.configuracao;

import br.ufsc.bridge.pec.backend.config.Configuracao;
import br.ufsc.bridge.pec.backend.module.oldpec.service.OldPecService;

import org.springframework.stereotype.Component;
import org.springframework.transaction.event.TransactionalEventListener;

@Component
public class ConfiguracaoService {

	private final OldPecService oldPecService;

	/**
	 * By Spring's defaults this runs only after the publishing transaction commits, so the reload
	 * sees committed values. An event published outside a transaction is not handled.
	 */
	@TransactionalEventListener
	public void configuracaoChanged(Configuracao.ConfiguracaoChangedEvent event) {
		oldPecService.reloadConfiguracoes();
	}

    public ConfiguracaoService(final OldPecService oldPecService) {
        this.oldPecService = oldPecService;
    }

}
