/*
 * Describes ConfiguracaoSegurancaPeriodoInatividadeDto's property as a typed MetaField. Code such
 * as validators can then name the field by reference instead of by a string.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.seguranca.model;

import br.ufsc.bridge.metafy.MetaBean;
import br.ufsc.bridge.metafy.MetaField;

/**
 * <code>br.ufsc.bridge.pec.backend.module.configuracao.seguranca.model.ConfiguracaoSegurancaPeriodoInatividadeDto</code> meta
 */
public class MConfiguracaoSegurancaPeriodoInatividadeDto extends MetaBean<ConfiguracaoSegurancaPeriodoInatividadeDto> {

	/**
	 * Shared root instance, used the way the validators use MMunicipioResponsavelInputDto.meta to
	 * point at fields.
	 */
	public static final MConfiguracaoSegurancaPeriodoInatividadeDto meta = new MConfiguracaoSegurancaPeriodoInatividadeDto();

	public MConfiguracaoSegurancaPeriodoInatividadeDto() {
		super(ConfiguracaoSegurancaPeriodoInatividadeDto.class);
	}

	/**
	 * The parent and alias constructors nest this meta under another MetaBean when the DTO is a
	 * property of a larger bean.
	 */
	public MConfiguracaoSegurancaPeriodoInatividadeDto(MetaBean<?> parent) {
		super(parent, ConfiguracaoSegurancaPeriodoInatividadeDto.class);
	}

	public MConfiguracaoSegurancaPeriodoInatividadeDto(MetaBean<?> parent, String alias) {
		super(parent, ConfiguracaoSegurancaPeriodoInatividadeDto.class, alias);
	}

	/**
	 * <code>periodoInatividade</code> field meta
	 */
	public final MetaField<java.lang.Integer> periodoInatividade = createField(java.lang.Integer.class, "periodoInatividade");

}
