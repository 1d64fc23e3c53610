/*
 * Loads the home-care configuration of one locality by matching on the locality id.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.ad.command;

import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.configuracao.CfgAtencaoDomiciliar;
import br.ufsc.bridge.pec.model.configuracao.q4.QCfgAtencaoDomiciliar;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ConfiguracaoAtencaoDomByLocalidadeQuery {

	@Autowired
	private DAO dao;

	/**
	 * The id is compared against localidade.id. Querydsl's fetchOne returns null when nothing
	 * matches and throws when more than one row matches.
	 */
	public CfgAtencaoDomiciliar execute(Long municipioId) {
		return dao.queryFactory().selectFrom(QCfgAtencaoDomiciliar.cfgAtencaoDomiciliar)
				.where(QCfgAtencaoDomiciliar.cfgAtencaoDomiciliar.localidade().id.eq(municipioId)).fetchOne();
	}

}
