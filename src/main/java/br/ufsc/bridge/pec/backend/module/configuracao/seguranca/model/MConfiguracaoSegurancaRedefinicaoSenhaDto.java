/*
 * Metadata for ConfiguracaoSegurancaRedefinicaoSenhaDto. Its MetaField gives the redefinicaoSenha
 * property a typed handle that checks and error messages can refer to.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.seguranca.model;

import br.ufsc.bridge.metafy.MetaBean;
import br.ufsc.bridge.metafy.MetaField;

/**
 * <code>br.ufsc.bridge.pec.backend.module.configuracao.seguranca.model.ConfiguracaoSegurancaRedefinicaoSenhaDto</code> meta
 */
public class MConfiguracaoSegurancaRedefinicaoSenhaDto extends MetaBean<ConfiguracaoSegurancaRedefinicaoSenhaDto> {

	/**
	 * Root instance with no parent, for referring to fields of a standalone
	 * ConfiguracaoSegurancaRedefinicaoSenhaDto.
	 */
	public static final MConfiguracaoSegurancaRedefinicaoSenhaDto meta = new MConfiguracaoSegurancaRedefinicaoSenhaDto();

	public MConfiguracaoSegurancaRedefinicaoSenhaDto() {
		super(ConfiguracaoSegurancaRedefinicaoSenhaDto.class);
	}

	/**
	 * Passing a parent, and optionally an alias, places this meta under another MetaBean so field
	 * paths include the enclosing property.
	 */
	public MConfiguracaoSegurancaRedefinicaoSenhaDto(MetaBean<?> parent) {
		super(parent, ConfiguracaoSegurancaRedefinicaoSenhaDto.class);
	}

	public MConfiguracaoSegurancaRedefinicaoSenhaDto(MetaBean<?> parent, String alias) {
		super(parent, ConfiguracaoSegurancaRedefinicaoSenhaDto.class, alias);
	}

	/**
	 * <code>redefinicaoSenha</code> field meta
	 */
	public final MetaField<java.lang.Integer> redefinicaoSenha = createField(java.lang.Integer.class, "redefinicaoSenha");

}
