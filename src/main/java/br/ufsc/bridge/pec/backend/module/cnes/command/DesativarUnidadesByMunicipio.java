/*
 * Marks inactive every health unit whose address is in the given municipality, in one bulk update.
 */
package br.ufsc.bridge.pec.backend.module.cnes.command;

import static br.ufsc.bridge.pec.model.unidadesaude.q4.QUnidadeSaude.unidadeSaude;

import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.unidadesaude.q4.QUnidadeSaude;

import com.querydsl.jpa.JPAExpressions;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class DesativarUnidadesByMunicipio {

	@Autowired
	private DAO dao;

	public void execute(Long municipioId) {
		// A second alias keeps the subquery's unit apart from the unit being updated, so the two
		// paths don't refer to the same root.
		QUnidadeSaude unidadeMunicipio = new QUnidadeSaude("unidadeMunicipio");
		dao.queryFactory()
		.update(unidadeSaude)
		.set(unidadeSaude.ativo, false)
		// the address is another table: matched in a subquery, as an update takes no join
		.where(unidadeSaude.id.in(JPAExpressions.select(unidadeMunicipio.id).from(unidadeMunicipio)
				.where(unidadeMunicipio.endereco().municipio().id.eq(municipioId))))
		.execute();
	}

}
