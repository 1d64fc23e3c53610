/*
 * Describes the properties of UnidadeSaudeCnesFormDto as typed metafy field objects, so code can
 * refer to a health-unit form property through a field such as nome rather than a bare string.
 * Each field is created once per instance, pairing a Java type with a property name. The shared
 * static instance serves top-level use, while the other constructors place the description under a
 * parent bean, optionally with an alias.
 */
package br.ufsc.bridge.pec.backend.module.cnes.model.form;

import br.ufsc.bridge.metafy.MetaBean;
import br.ufsc.bridge.metafy.MetaField;
import br.ufsc.bridge.metafy.MetaList;
import br.ufsc.bridge.pec.model.unidadesaude.TipoEstabelecimentoEnum;

public class MUnidadeSaudeCnesFormDto extends MetaBean<UnidadeSaudeCnesFormDto> {

	/**
	 * Shared root instance, built with the no-parent constructor; a description nested under
	 * another bean needs a new instance made with that parent.
	 */
	public static final MUnidadeSaudeCnesFormDto meta = new MUnidadeSaudeCnesFormDto();

	/**
	 * Each name string is a plain literal that the compiler does not check against
	 * UnidadeSaudeCnesFormDto, so renaming a property there means changing the matching string
	 * here.
	 */
	public final MetaField<Long> id = createField(Long.class, "id");
	public final MetaField<String> nome = createField(String.class, "nome");
	public final MetaField<String> cnes = createField(String.class, "cnes");
	public final MetaField<String> cnpj = createField(String.class, "cnpj");
	public final MetaField<String> email = createField(String.class, "email");
	public final MetaField<String> telefone1 = createField(String.class, "telefone1");
	public final MetaField<String> telefone2 = createField(String.class, "telefone2");
	public final MetaField<String> fax = createField(String.class, "fax");
	public final MetaField<Long> tipoUnidadeId = createField(Long.class, "tipoUnidadeId");
	public final MetaField<Long> subtipoUnidadeId = createField(Long.class, "subtipoUnidadeId");
	public final MetaField<TipoEstabelecimentoEnum> tipoEstabelecimento = createField(TipoEstabelecimentoEnum.class, "tipoEstabelecimento");
	/**
	 * createList receives only the name, so the Long element type comes solely from the declared
	 * generic type.
	 */
	public final MetaList<Long> complexidadesIds = createList("complexidadesIds");
	public final MetaList<Long> tiposServicoIds = createList("tiposServicoIds");

	public final MetaField<String> enderecoCep = createField(String.class, "enderecoCep");
	public final MetaField<Long> enderecoMunicipioId = createField(Long.class, "enderecoMunicipioId");
	public final MetaField<Long> enderecoUfId = createField(Long.class, "enderecoUfId");
	public final MetaField<String> enderecoLogradouro = createField(String.class, "enderecoLogradouro");
	public final MetaField<String> enderecoNumero = createField(String.class, "enderecoNumero");
	public final MetaField<String> enderecoComplemento = createField(String.class, "enderecoComplemento");
	public final MetaField<String> enderecoPontoReferencia = createField(String.class, "enderecoPontoReferencia");
	public final MetaField<String> enderecoBairro = createField(String.class, "enderecoBairro");

	public final MetaField<Boolean> isReseted = createField(Boolean.class, "isReseted");

	public MUnidadeSaudeCnesFormDto() {
		super(UnidadeSaudeCnesFormDto.class);
	}

	public MUnidadeSaudeCnesFormDto(final MetaBean<?> parent) {
		super(parent, UnidadeSaudeCnesFormDto.class);
	}

	public MUnidadeSaudeCnesFormDto(final MetaBean<?> parent, final String alias) {
		super(parent, UnidadeSaudeCnesFormDto.class, alias);
	}
}
