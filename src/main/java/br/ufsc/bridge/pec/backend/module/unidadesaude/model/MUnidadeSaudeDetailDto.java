/*
 * Describes the properties of UnidadeSaudeDetailDto as typed metafy fields, so code can name each
 * property by a typed field instead of a raw string. Each scalar field is registered through
 * createField with a property name that matches a field of UnidadeSaudeDetailDto, so a rename on
 * either side must be made on both. The municipality and state parts are nested metamodels that
 * receive this instance as parent and are built only on first access.
 */
package br.ufsc.bridge.pec.backend.module.unidadesaude.model;

import br.ufsc.bridge.metafy.MetaBean;
import br.ufsc.bridge.metafy.MetaField;
import br.ufsc.bridge.pec.backend.module.endereco.model.MMunicipioSelectDto;
import br.ufsc.bridge.pec.backend.module.endereco.model.MUFSelectDto;
import br.ufsc.bridge.pec.model.endereco.TipoLogradouro;

public class MUnidadeSaudeDetailDto extends MetaBean<UnidadeSaudeDetailDto> {

	/**
	 * Shared root instance built with the no-parent constructor; code that needs the metamodel
	 * under another bean should use the parent constructors instead.
	 */
	public static final MUnidadeSaudeDetailDto meta = new MUnidadeSaudeDetailDto();
	public final MetaField<Long> id = createField(Long.class, "id");
	public final MetaField<String> nome = createField(String.class, "nome");
	public final MetaField<String> cnes = createField(String.class, "cnes");
	public final MetaField<String> cnpj = createField(String.class, "cnpj");
	public final MetaField<String> email = createField(String.class, "email");
	public final MetaField<String> telefone1 = createField(String.class, "telefone1");
	public final MetaField<String> telefone2 = createField(String.class, "telefone2");
	public final MetaField<String> fax = createField(String.class, "fax");
	public final MetaField<String> tipoUnidade = createField(String.class, "tipoUnidade");
	public final MetaField<String> complexidade = createField(String.class, "complexidade");
	public final MetaField<Boolean> ativo = createField(Boolean.class, "ativo");
	public final MetaField<String> enderecoCep = createField(String.class, "enderecoCep");
	/**
	 * Held as plain private fields rather than MetaFields because they are whole nested
	 * metamodels, and they stay null until their accessor first runs.
	 */
	private MMunicipioSelectDto enderecoMunicipio;
	private MUFSelectDto enderecoUf;
	public final MetaField<TipoLogradouro> enderecoTipoLogradouro = createField(TipoLogradouro.class, "enderecoTipoLogradouro");
	public final MetaField<String> enderecoLogradouro = createField(String.class, "enderecoLogradouro");
	public final MetaField<String> enderecoNumero = createField(String.class, "enderecoNumero");
	public final MetaField<Boolean> enderecoSemNumero = createField(Boolean.class, "enderecoSemNumero");
	public final MetaField<String> enderecoComplemento = createField(String.class, "enderecoComplemento");
	public final MetaField<String> enderecoPontoReferencia = createField(String.class, "enderecoPontoReferencia");
	public final MetaField<String> enderecoBairro = createField(String.class, "enderecoBairro");


	public MUnidadeSaudeDetailDto() {
		super(UnidadeSaudeDetailDto.class);
	}

	public MUnidadeSaudeDetailDto(final MetaBean<?> parent) {
		super(parent, UnidadeSaudeDetailDto.class);
	}

	/**
	 * The alias is passed on to MetaBean together with the parent, which lets one parent hold more
	 * than one path to the same DTO type.
	 */
	public MUnidadeSaudeDetailDto(final MetaBean<?> parent, final String alias) {
		super(parent, UnidadeSaudeDetailDto.class, alias);
	}

	/**
	 * Built lazily with this as parent and the property name as alias, then cached, so repeated
	 * calls return the same nested instance.
	 */
	public MMunicipioSelectDto enderecoMunicipio() {
		if (enderecoMunicipio == null) {
			enderecoMunicipio = new MMunicipioSelectDto(this, "enderecoMunicipio");
		}
		return enderecoMunicipio;
	}

	/**
	 * Same lazy, cached pattern as enderecoMunicipio, nesting the state metamodel under the
	 * "enderecoUf" property.
	 */
	public MUFSelectDto enderecoUf() {
		if (enderecoUf == null) {
			enderecoUf = new MUFSelectDto(this, "enderecoUf");
		}
		return enderecoUf;
	}
}
