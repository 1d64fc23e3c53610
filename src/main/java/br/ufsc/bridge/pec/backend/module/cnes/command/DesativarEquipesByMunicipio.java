/*
 * Marks inactive every team whose health unit has its address in the given municipality, in one
 * bulk update that selects the units through a subquery.
 */
package br.ufsc.bridge.pec.backend.module.cnes.command;

import static br.ufsc.bridge.pec.model.equipe.q4.QEquipe.equipe;
import static br.ufsc.bridge.pec.model.unidadesaude.q4.QUnidadeSaude.unidadeSaude;

import br.ufsc.bridge.pec.data.DAO;

import com.querydsl.jpa.impl.JPAQuery;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class DesativarEquipesByMunicipio {

	@Autowired
	private DAO dao;

	public void execute(Long municipioId) {
		// This query is not run on its own; it becomes the IN subquery of the update below, so no
		// team or unit entity is loaded.
		JPAQuery<Long> selectUnidadesFromMunicipio = dao.queryFactory().query().select(unidadeSaude.id).from(unidadeSaude).where(unidadeSaude.endereco().municipio().id.eq(municipioId));
		dao.queryFactory().update(equipe).set(equipe.ativo, false).where(equipe.unidadeSaude().id.in(selectUnidadesFromMunicipio)).execute();
	}

}
