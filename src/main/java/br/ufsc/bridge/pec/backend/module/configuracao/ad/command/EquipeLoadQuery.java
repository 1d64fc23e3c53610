/*
 * Loads one team by id, together with its team type, health unit, the unit's address and the
 * address's municipality, in a single query.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.ad.command;

import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.endereco.q4.QEndereco;
import br.ufsc.bridge.pec.model.endereco.q4.QLocalidade;
import br.ufsc.bridge.pec.model.equipe.Equipe;
import br.ufsc.bridge.pec.model.equipe.q4.QEquipe;
import br.ufsc.bridge.pec.model.equipe.q4.QTipoEquipe;
import br.ufsc.bridge.pec.model.unidadesaude.q4.QUnidadeSaude;

import org.springframework.stereotype.Component;

@Component
public class EquipeLoadQuery {

	private final DAO dao;

	/**
	 * All joins are inner fetch joins. A team missing any of these links returns null, just as an
	 * unknown id does. The associations are already loaded when the result comes back.
	 */
	public Equipe execute(Long idEquipe) {
		return dao.queryFactory().selectFrom(QEquipe.equipe).innerJoin(QEquipe.equipe.tipoEquipe(), QTipoEquipe.tipoEquipe)
				.fetchJoin().innerJoin(QEquipe.equipe.unidadeSaude(), QUnidadeSaude.unidadeSaude).fetchJoin()
				.innerJoin(QUnidadeSaude.unidadeSaude.endereco(), QEndereco.endereco).fetchJoin()
				.innerJoin(QEndereco.endereco.municipio(), QLocalidade.localidade).fetchJoin()
				.where(QEquipe.equipe.id.eq(idEquipe)).fetchOne();
	}

    public EquipeLoadQuery(final DAO dao) {
        this.dao = dao;
    }

}
