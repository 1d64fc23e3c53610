/*
 * Batch-loads professionals by CPF in one IN query and maps each fetched row under its own cpf.
 */
package br.ufsc.bridge.pec.backend.module.graphql.profissional.loader;

import br.ufsc.bridge.pec.backend.module.graphql.Loader;
import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.profissional.Profissional;
import br.ufsc.bridge.pec.model.profissional.q4.QProfissional;

import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;

/**
 * Professionals by CPF; CPFs with no row are absent from the map.
 */
@Component
@RequiredArgsConstructor
public class ProfissionalByCpfLoader implements Loader<String, Profissional> {

	/**
	 * Source of the query factory, set by the Lombok-generated constructor.
	 */
	private final DAO dao;

	@Override
	public Map<String, Profissional> execute(final Set<String> keys) {
		// Collectors.toMap throws IllegalStateException when two rows share a CPF, unlike the
		// Kotlin loaders, which keep the last row.
		return this.dao.queryFactory().selectFrom(QProfissional.profissional)
				.where(QProfissional.profissional.cpf.in(keys)).fetch()
				.stream().collect(Collectors.toMap(Profissional::getCpf, Function.identity()));
	}
}
