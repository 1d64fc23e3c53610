/*
 * Maps a registry street-type code to the local TipoLogradouro that carries it in its codigoCadsus
 * column.
 */
package br.ufsc.bridge.pec.backend.module.cadsus.command;

import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.endereco.TipoLogradouro;
import br.ufsc.bridge.pec.model.endereco.q4.QTipoLogradouro;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Repository;

@Repository
@RequiredArgsConstructor
public class TipoLogradouroByCodCadsusQuery {

	private final DAO dao;

	/**
	 * The street type of this CADSUS code, or null when none has it.
	 */
	public TipoLogradouro execute(String codigoCadsus) {
		// Runs one query and keeps only the first matching row, so a code shared by several street
		// types yields one of them.
		return this.dao.queryFactory().selectFrom(QTipoLogradouro.tipoLogradouro).where(QTipoLogradouro.tipoLogradouro.codigoCadsus.eq(codigoCadsus)).fetchFirst();
	}
}
