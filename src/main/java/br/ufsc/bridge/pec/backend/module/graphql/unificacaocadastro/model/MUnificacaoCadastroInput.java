/*
 * Describes the fields of UnificacaoCadastroInput as typed MetaField metadata, so other code can
 * refer to them without raw property names; the static meta instance is the root form, and the
 * parent-taking constructors nest it under another MetaBean, optionally with an alias.
 */
package br.ufsc.bridge.pec.backend.module.graphql.unificacaocadastro.model;

import br.ufsc.bridge.metafy.MetaBean;
import br.ufsc.bridge.metafy.MetaField;

import java.util.Collection;

public class MUnificacaoCadastroInput
extends MetaBean<UnificacaoCadastroInput> {

	public static final MUnificacaoCadastroInput meta = new MUnificacaoCadastroInput();

	public MUnificacaoCadastroInput() {
		super(UnificacaoCadastroInput.class);
	}

	public MUnificacaoCadastroInput(MetaBean<?> parent) {
		super(parent, UnificacaoCadastroInput.class);
	}

	public MUnificacaoCadastroInput(MetaBean<?> parent, String alias) {
		super(parent, UnificacaoCadastroInput.class, alias);
	}

	public final MetaField<Long> idCidadaoMaster = createField(Long.class, "idCidadaoMaster");
	/**
	 * Typed as the raw Collection because a class literal cannot carry the Long element type of
	 * the bean property.
	 */
	public final MetaField<Collection> idCidadaos = createField(Collection.class, "idCidadaos");
}
