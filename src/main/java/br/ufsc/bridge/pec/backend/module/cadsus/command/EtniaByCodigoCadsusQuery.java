/*
 * Maps a code from the registry to the local ethnicity record that carries it, with one query on
 * the codigoCadsus column.
 */
package br.ufsc.bridge.pec.backend.module.cadsus.command;

import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.common.Etnia;
import br.ufsc.bridge.pec.model.common.q4.QEtnia;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Repository;

@Repository
@RequiredArgsConstructor
public class EtniaByCodigoCadsusQuery {

	private final DAO dao;

	/**
	 * The ethnicity of this CADSUS code, or null when none has it.
	 */
	public Etnia execute(String codigoCadsus) {
		// fetchFirst keeps a single row, so a code shared by several ethnicities yields only one
		// of them.
		return this.dao.queryFactory().selectFrom(QEtnia.etnia).where(QEtnia.etnia.codigoCadsus.eq(codigoCadsus)).fetchFirst();
	}
}
