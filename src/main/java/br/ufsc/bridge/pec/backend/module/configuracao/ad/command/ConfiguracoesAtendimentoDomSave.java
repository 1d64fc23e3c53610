/*
 * Creates and persists a new team link under a home-care configuration, using the team ids carried
 * by the input.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.ad.command;

import br.ufsc.bridge.pec.backend.module.graphql.configuracao.ad.ConfigAtendimentoDomInput;
import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.configuracao.CfgAtencaoDomiciliar;
import br.ufsc.bridge.pec.model.configuracao.ConfiguracoesAtendimentosDomiciliares;
import br.ufsc.bridge.pec.model.enums.TipoConfiguracoesAtendimentosDomiciliares;
import br.ufsc.bridge.pec.model.equipe.Equipe;

import org.springframework.stereotype.Component;

@Component
public class ConfiguracoesAtendimentoDomSave {

	private final DAO dao;

	/**
	 * Each call persists a new row. It does not look for an existing link with the same pai and
	 * filho pair; RelacionamentoAtencaoDomExistQuery performs that lookup.
	 */
	public ConfiguracoesAtendimentosDomiciliares execute(ConfigAtendimentoDomInput input,
			CfgAtencaoDomiciliar configAtencaoDom, TipoConfiguracoesAtendimentosDomiciliares tipoRelacionamento) {
		var config = new ConfiguracoesAtendimentosDomiciliares();
		// Both teams are resolved by id before the row is written. The filho and pai roles decide
		// how ConfiguracoesAtencaoDomAuditor labels them later.
		final var equipeFilho = dao.safeFind(Equipe.class, input.getIdEquipeFilho());
		config.setIdentificadorNacionalEquipeFilho(equipeFilho);
		final var equipePai = dao.safeFind(Equipe.class, input.getIdEquipePai());
		config.setIdentificadorNacionalEquipePai(equipePai);
		config.setTipoRelacionamento(tipoRelacionamento);
		config.setCfgAtencaoDomiciliar(configAtencaoDom);
		dao.persist(config);
		// Returns the same instance that was passed to persist.
		return config;
	}

    public ConfiguracoesAtendimentoDomSave(final DAO dao) {
        this.dao = dao;
    }
}
