/*
 * Returns one page of team links that have a given relationship type and belong to one home-care
 * configuration.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.ad.command;

import br.ufsc.bridge.pec.backend.module.graphql.configuracao.ad.model.ConfiguracoesAtendimentosDomInput;
import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.data.wrapper.SpringQueryWrapper;
import br.ufsc.bridge.pec.model.configuracao.ConfiguracoesAtendimentosDomiciliares;
import br.ufsc.bridge.pec.model.configuracao.q4.QConfiguracoesAtendimentosDomiciliares;
import br.ufsc.bridge.pec.model.enums.TipoConfiguracoesAtendimentosDomiciliares;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.stereotype.Component;

@Component
public class ConfiguracoesAtendimentoDomPagingQuery {

	@Autowired
	private DAO dao;

	/**
	 * The two chained where calls are combined with AND. idConfigAD is the id of the
	 * CfgAtencaoDomiciliar that owns the links.
	 */
	public Page<ConfiguracoesAtendimentosDomiciliares> execute(ConfiguracoesAtendimentosDomInput input,
			TipoConfiguracoesAtendimentosDomiciliares tipoAtendimento, Long idConfigAD) {
		var query = dao.queryFactory()
			.selectFrom(QConfiguracoesAtendimentosDomiciliares.configuracoesAtendimentosDomiciliares)
			.where(QConfiguracoesAtendimentosDomiciliares.configuracoesAtendimentosDomiciliares.tipoRelacionamento
				.eq(tipoAtendimento))
			.where(QConfiguracoesAtendimentosDomiciliares.configuracoesAtendimentosDomiciliares.cfgAtencaoDomiciliar()
				.id.eq(idConfigAD));
		// A null input falls back to the page parameters of a freshly built
		// ConfiguracoesAtendimentosDomInput. This lets callers omit paging entirely, and they
		// still get that input's default page.
		return SpringQueryWrapper.wrap(query)
			.fetchPage((input != null) ? input.getPageParams() : new ConfiguracoesAtendimentosDomInput().getPageParams());
	}
}
