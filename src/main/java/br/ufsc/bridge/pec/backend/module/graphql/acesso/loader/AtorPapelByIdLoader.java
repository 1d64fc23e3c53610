/*
 * Loads accesses in one IN query and keys them by id.
 */
package br.ufsc.bridge.pec.backend.module.graphql.acesso.loader;

import br.ufsc.bridge.pec.backend.module.graphql.Loader;
import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.papel.AtorPapel;
import br.ufsc.bridge.pec.model.papel.q4.QAtorPapel;

import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;

/**
 * Accesses (AtorPapel and its subclasses) by id; ids with no row are absent from the map.
 */
@Component
@RequiredArgsConstructor
public class AtorPapelByIdLoader implements Loader<Long, AtorPapel> {

	private final DAO dao;

	@Override
	public Map<Long, AtorPapel> execute(final Set<Long> keys) {
		// Collectors.toMap throws IllegalStateException on a repeated id, and load turns that into
		// a failed future.
		return this.dao.queryFactory().selectFrom(QAtorPapel.atorPapel)
				.where(QAtorPapel.atorPapel.id.in(keys)).fetch()
				.stream().collect(Collectors.toMap(AtorPapel::getId, Function.identity()));
	}
}
