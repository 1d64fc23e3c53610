/*
 * Looks up the one Pais row whose codigoCadsus column equals the given code, using a Querydsl
 * query built from the injected DAO.
 */
package br.ufsc.bridge.pec.backend.module.cadsus.command;

import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.endereco.Pais;
import br.ufsc.bridge.pec.model.endereco.q4.QPais;

import org.springframework.stereotype.Component;

import lombok.RequiredArgsConstructor;

@Component
@RequiredArgsConstructor
public class PaisByCodigoCadsusQuery {
	private final DAO dao;
	
	public Pais execute(String codigoCadsus) {
		// fetchOne returns null when no country has this code and throws when more than one row
		// matches.
		return this.dao.queryFactory().query().select(QPais.pais).from(QPais.pais).where(QPais.pais.codigoCadsus.eq(codigoCadsus)).fetchOne();
	}
}
