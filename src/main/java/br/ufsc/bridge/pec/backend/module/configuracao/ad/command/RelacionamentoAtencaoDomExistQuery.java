/*
 * Finds the link between a given pai team and a given filho team, returning null when none exists.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.ad.command;

import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.configuracao.ConfiguracoesAtendimentosDomiciliares;
import br.ufsc.bridge.pec.model.configuracao.q4.QConfiguracoesAtendimentosDomiciliares;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class RelacionamentoAtencaoDomExistQuery {

	@Autowired
	private DAO dao;

	/**
	 * Direction matters: (A, B) does not match a row stored as pai B and filho A. The relationship
	 * type is not filtered, so a link of any type counts.
	 */
	public ConfiguracoesAtendimentosDomiciliares execute(Long idEquipePai, Long idEquipeFilho) {
		var query = dao.queryFactory()
				.selectFrom(QConfiguracoesAtendimentosDomiciliares.configuracoesAtendimentosDomiciliares)
				.where(QConfiguracoesAtendimentosDomiciliares.configuracoesAtendimentosDomiciliares.identificadorNacionalEquipeFilho().id.eq(idEquipeFilho))
				.where(QConfiguracoesAtendimentosDomiciliares.configuracoesAtendimentosDomiciliares.identificadorNacionalEquipePai().id.eq(idEquipePai));
		// fetchFirst limits the result to one row. Duplicate pairs therefore return one of them
		// instead of raising an error.
		return query.fetchFirst();
	}
}
