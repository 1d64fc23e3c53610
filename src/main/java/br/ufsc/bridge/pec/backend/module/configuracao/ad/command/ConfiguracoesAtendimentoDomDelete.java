/*
 * Deletes one home-care team link by its id.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.ad.command;

import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.configuracao.ConfiguracoesAtendimentosDomiciliares;

import org.springframework.stereotype.Component;

@Component
public class ConfiguracoesAtendimentoDomDelete {

	private final DAO dao;

    /**
     * A reference is taken instead of loading the full entity, and the removal is left to
     * safeRemove.
     */
    public void execute(Long idConfig) {
        final var config = dao.getReference(ConfiguracoesAtendimentosDomiciliares.class,
            idConfig);
        dao.safeRemove(config);
    }

    public ConfiguracoesAtendimentoDomDelete(final DAO dao) {
        this.dao = dao;
    }

}
