/*
 * Describes InfoCadastroEnvioInput as a MetaBean with three String MetaFields named after the
 * input's properties. Each constructor builds the same fields and differs only in the arguments it
 * passes to the MetaBean superclass.
 */
package br.ufsc.bridge.pec.backend.module.graphql.unificacaobase.model;

import br.ufsc.bridge.metafy.MetaBean;
import br.ufsc.bridge.metafy.MetaField;

public class MInfoCadastroEnvioInput extends MetaBean<InfoCadastroEnvioInput> {
	/**
	 * Shared instance built with no parent or alias.
	 */
	public static final MInfoCadastroEnvioInput meta = new MInfoCadastroEnvioInput();

	public final MetaField<String> nomeInstalacao;
	public final MetaField<String> linkInstalacao;
	public final MetaField<String> senhaInstalacao;

	public MInfoCadastroEnvioInput() {
		super(InfoCadastroEnvioInput.class);
		// These name strings must match the property names of InfoCadastroEnvioInput, so renaming
		// a property there needs the same change in all three constructors.
		this.nomeInstalacao = this.createField(String.class, "nomeInstalacao");
		this.linkInstalacao = this.createField(String.class, "linkInstalacao");
		this.senhaInstalacao = this.createField(String.class, "senhaInstalacao");
	}

	public MInfoCadastroEnvioInput(MetaBean<?> parent) {
		super(parent, InfoCadastroEnvioInput.class);
		this.nomeInstalacao = this.createField(String.class, "nomeInstalacao");
		this.linkInstalacao = this.createField(String.class, "linkInstalacao");
		this.senhaInstalacao = this.createField(String.class, "senhaInstalacao");
	}

	public MInfoCadastroEnvioInput(MetaBean<?> parent, String alias) {
		super(parent, InfoCadastroEnvioInput.class, alias);
		this.nomeInstalacao = this.createField(String.class, "nomeInstalacao");
		this.linkInstalacao = this.createField(String.class, "linkInstalacao");
		this.senhaInstalacao = this.createField(String.class, "senhaInstalacao");
	}
}
