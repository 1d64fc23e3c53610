/*
 * Returns a page of active teams that have a given type description and belong to units in one
 * municipality. A name filter is applied when one is given.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.ad.command;

import br.ufsc.bridge.pec.backend.module.graphql.configuracao.ad.model.EquipeADInput;
import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.data.wrapper.SpringQueryWrapper;
import br.ufsc.bridge.pec.model.equipe.Equipe;
import br.ufsc.bridge.pec.model.equipe.q4.QEquipe;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.stereotype.Component;

@Component
public class EquipesByTipoListQuery {

	@Autowired
	private DAO dao;

	public Page<Equipe> execute(EquipeADInput input, Long municipioId, String descricaoTipoEquipe) {
		var query = dao.queryFactory().selectFrom(QEquipe.equipe)
				.where(QEquipe.equipe.tipoEquipe().descricao.eq(descricaoTipoEquipe)).where(QEquipe.equipe.ativo.eq(true))
				.where(QEquipe.equipe.unidadeSaude().endereco().municipio().id.eq(municipioId));
		// When the input carries no query text, the name filter is skipped.
		if (input.getQuery() != null) {
			query.where(QEquipe.equipe.nomeFiltro.filterBy(input.getQuery()));
		}

		// A sort on "nome" is mapped to the nomeFiltro column. The input must be non-null, because
		// getQuery and getPageParams are called on it without a guard.
		return SpringQueryWrapper.wrap(query).mapSort("nome", QEquipe.equipe.nomeFiltro).fetchPage(input.getPageParams());
	}

}
