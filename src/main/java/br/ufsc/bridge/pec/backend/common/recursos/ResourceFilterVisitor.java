/*
 * Walked over the resource tree through Resource.accept, it collects every uri it meets. The
 * installation kind and the access type are only stored and handed back by the getters.
 */
package br.ufsc.bridge.pec.backend.common.recursos;

import br.ufsc.bridge.pec.model.papel.TipoAtorPapel;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Gathers the uris of the resources it visits that apply to an access of the given type on an installation of the
 * given kind (PRONTUARIO or not). The resource tree holds no restriction by type or kind, so every visited resource
 * applies.
 */
public class ResourceFilterVisitor implements ResourceVisitor {

	private final boolean prontuario;

	private final TipoAtorPapel tipoAtorPapel;

	/**
	 * Insertion order follows the walk, and a uri met twice is kept once.
	 */
	private final Set<String> resources = new LinkedHashSet<>();

	public ResourceFilterVisitor(final boolean prontuario, final TipoAtorPapel tipoAtorPapel) {
		this.prontuario = prontuario;
		this.tipoAtorPapel = tipoAtorPapel;
	}

	@Override
	public void visit(final Resource resource) {
		this.resources.add(resource.uri());
	}

	/**
	 * The uris gathered, in visiting order; the set is the visitor's own, callers may remove from it.
	 */
	public Set<String> getResources() {
		// The live set, not a copy: removals show in later reads, and later visits add to it.
		return this.resources;
	}

	public boolean isProntuario() {
		return this.prontuario;
	}

	public TipoAtorPapel getTipoAtorPapel() {
		return this.tipoAtorPapel;
	}
}
