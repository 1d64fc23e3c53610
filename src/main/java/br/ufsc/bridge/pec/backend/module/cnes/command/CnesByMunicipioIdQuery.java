/*
 * Runs one query on the Cnes entity filtered by the municipality's id; fetchFirst adds a one-row
 * limit to it.
 */
package br.ufsc.bridge.pec.backend.module.cnes.command;

import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.cnes.Cnes;
import br.ufsc.bridge.pec.model.cnes.q4.QCnes;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;

/**
 * The CNES record (the version last imported) of a municipality, or null.
 */
@Component
@RequiredArgsConstructor
public class CnesByMunicipioIdQuery {

	private final DAO dao;

	public Cnes execute(Long municipioId) {
		return dao.queryFactory().selectFrom(QCnes.cnes).where(QCnes.cnes.municipio().id.eq(municipioId)).fetchFirst();
	}
}
