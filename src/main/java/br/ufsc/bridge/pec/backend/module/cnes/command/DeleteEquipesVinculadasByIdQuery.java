/*
 * Issues one bulk delete on the team-link table, filtered by id, and returns the row count the
 * delete reports.
 */
package br.ufsc.bridge.pec.backend.module.cnes.command;

import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.vinculacao.q4.QVinculacaoEquipes;

import java.util.List;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;

/**
 * Removes the team links of these ids; gives how many were removed.
 */
@Component
@RequiredArgsConstructor
public class DeleteEquipesVinculadasByIdQuery {

	private final DAO dao;

	public long execute(List<Long> ids) {
		// An empty list returns 0 at once, without building an IN clause over no ids.
		if (ids.isEmpty()) {
			return 0;
		}
		return dao.queryFactory().delete(QVinculacaoEquipes.vinculacaoEquipes).where(QVinculacaoEquipes.vinculacaoEquipes.id.in(ids)).execute();
	}
}
