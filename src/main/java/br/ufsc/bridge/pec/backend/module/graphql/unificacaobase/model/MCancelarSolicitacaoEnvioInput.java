/*
 * Describes CancelarSolicitacaoEnvioInput as a MetaBean whose one MetaField, solicitacaoId, is
 * typed Long and named after the property.
 */
package br.ufsc.bridge.pec.backend.module.graphql.unificacaobase.model;

import br.ufsc.bridge.metafy.MetaBean;
import br.ufsc.bridge.metafy.MetaField;

public class MCancelarSolicitacaoEnvioInput extends MetaBean<CancelarSolicitacaoEnvioInput> {
	/**
	 * Shared instance built with no parent or alias.
	 */
	public static final MCancelarSolicitacaoEnvioInput meta = new MCancelarSolicitacaoEnvioInput();
	
	public final MetaField<Long> solicitacaoId;
	
	public MCancelarSolicitacaoEnvioInput() {
		super(CancelarSolicitacaoEnvioInput.class);
		this.solicitacaoId = this.createField(Long.class, "solicitacaoId");
	}
	
	/**
	 * Every constructor assigns the final solicitacaoId itself and differs only in what it passes
	 * to MetaBean.
	 */
	public MCancelarSolicitacaoEnvioInput(MetaBean<?> parent) {
		super(parent, CancelarSolicitacaoEnvioInput.class);
		this.solicitacaoId = this.createField(Long.class, "solicitacaoId");
	}
	
	public MCancelarSolicitacaoEnvioInput(MetaBean<?> parent, String alias) {
		super(parent, CancelarSolicitacaoEnvioInput.class, alias);
		this.solicitacaoId = this.createField(Long.class, "solicitacaoId");
	}
}
