/*
 * Tells whether a team already appears as pai in more than two home-care links.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.ad.command;

import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.configuracao.q4.QConfiguracoesAtendimentosDomiciliares;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class HasNumeroMaximoRelacionamentosQuery {

	@Autowired
	private DAO dao;

	public Boolean execute(Long idEquipe) {
		var query = dao.queryFactory()
			.selectFrom(QConfiguracoesAtendimentosDomiciliares.configuracoesAtendimentosDomiciliares)
			.where(QConfiguracoesAtendimentosDomiciliares.configuracoesAtendimentosDomiciliares
				.identificadorNacionalEquipePai().id.eq(idEquipe));
		// The test is strictly greater than 2: two links give false and three give true. Links of
		// every relationship type are counted.
		return query.fetchCount() > 2;
	}
}
