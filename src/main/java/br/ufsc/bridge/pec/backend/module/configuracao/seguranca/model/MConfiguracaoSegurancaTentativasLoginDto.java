/*
 * Metadata for ConfiguracaoSegurancaTentativasLoginDto. It exposes the tentativasLogin property as
 * a typed MetaField for checks and error reporting.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.seguranca.model;

import br.ufsc.bridge.metafy.MetaBean;
import br.ufsc.bridge.metafy.MetaField;

/**
 * <code>br.ufsc.bridge.pec.backend.module.configuracao.seguranca.model.ConfiguracaoSegurancaTentativasLoginDto</code> meta
 */
public class MConfiguracaoSegurancaTentativasLoginDto extends MetaBean<ConfiguracaoSegurancaTentativasLoginDto> {

	/**
	 * Root instance with no parent, for a standalone ConfiguracaoSegurancaTentativasLoginDto.
	 */
	public static final MConfiguracaoSegurancaTentativasLoginDto meta = new MConfiguracaoSegurancaTentativasLoginDto();

	public MConfiguracaoSegurancaTentativasLoginDto() {
		super(ConfiguracaoSegurancaTentativasLoginDto.class);
	}

	/**
	 * The parent and alias variants attach this meta beneath another MetaBean when the DTO sits
	 * inside a larger bean.
	 */
	public MConfiguracaoSegurancaTentativasLoginDto(MetaBean<?> parent) {
		super(parent, ConfiguracaoSegurancaTentativasLoginDto.class);
	}

	public MConfiguracaoSegurancaTentativasLoginDto(MetaBean<?> parent, String alias) {
		super(parent, ConfiguracaoSegurancaTentativasLoginDto.class, alias);
	}

	/**
	 * <code>tentativasLogin</code> field meta
	 */
	public final MetaField<java.lang.Integer> tentativasLogin = createField(java.lang.Integer.class, "tentativasLogin");

}
