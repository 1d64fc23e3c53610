/*
 * Lets QueryDSL queries filter or sort professionals by the same displayed name that getNome
 * returns.
 */
package br.ufsc.bridge.pec.model.profissional;

import com.querydsl.core.annotations.QueryDelegate;
import com.querydsl.core.types.dsl.CaseBuilder;
import com.querydsl.core.types.dsl.StringExpression;

import br.ufsc.bridge.pec.model.profissional.q4.QProfissional;

/**
 * Adds nome() to QProfissional: the social name when there is one, else the civil name (as Profissional.getNome()).
 */
public final class ProfissionalQueryExtensions {

	private ProfissionalQueryExtensions() {
	}

	@QueryDelegate(Profissional.class)
	public static StringExpression nome(QProfissional profissional) {
		// The test runs in SQL, trimming before the emptiness check, so a social name of only
		// spaces falls back to the civil name, just as isBlank does in Java.
		return new CaseBuilder()
				.when(profissional.nomeSocial.isNotNull().and(profissional.nomeSocial.trim().isNotEmpty()))
				.then(profissional.nomeSocial)
				.otherwise(profissional.nomeCivil);
	}
}
