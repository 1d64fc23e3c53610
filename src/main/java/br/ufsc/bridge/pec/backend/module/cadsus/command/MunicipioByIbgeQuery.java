/*
 * Finds a local municipality by its IBGE code, in either the registry's six-digit form or the full
 * seven-digit form.
 */
package br.ufsc.bridge.pec.backend.module.cadsus.command;

import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.endereco.Localidade;
import br.ufsc.bridge.pec.model.endereco.q4.QLocalidade;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Repository;

@Repository
@RequiredArgsConstructor
public class MunicipioByIbgeQuery {

	private final DAO dao;

	/**
	 * The municipality of this IBGE code, given with its check digit (seven digits) or without it
	 * (six, as the registry gives it); null when none has it.
	 */
	public Localidade execute(String ibge) {
		final QLocalidade localidade = QLocalidade.localidade;
		// A six-digit code matches by prefix, so "123456" finds a stored "1234567"; any other
		// length, seven digits included, must match exactly, and fetchFirst returns the first hit.
		return this.dao.queryFactory().selectFrom(localidade)
				.where(ibge != null && ibge.length() == 6 ? localidade.ibge.startsWith(ibge) : localidade.ibge.eq(ibge))
				.fetchFirst();
	}
}
