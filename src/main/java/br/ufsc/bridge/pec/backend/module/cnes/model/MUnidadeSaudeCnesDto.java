/*
 * Metadata companion for UnidadeSaudeCnesDto: typed MetaFields for the unit's identifiers,
 * contacts, type and subtype, and a flattened address, plus one MetaList for complexity acronyms.
 * A static root instance uses the no-argument constructor, and the other two constructors build
 * the same members beneath a parent MetaBean, the last also with an alias. All three constructors
 * repeat the same sequence of createField and createList calls, which is where any new property
 * must be added.
 */
package br.ufsc.bridge.pec.backend.module.cnes.model;

import br.ufsc.bridge.metafy.MetaBean;
import br.ufsc.bridge.metafy.MetaField;
import br.ufsc.bridge.metafy.MetaList;

public class MUnidadeSaudeCnesDto extends MetaBean<UnidadeSaudeCnesDto> {

    /**
     * Built at class load from the no-argument constructor, so it has neither parent nor alias.
     */
    public static final MUnidadeSaudeCnesDto meta = new MUnidadeSaudeCnesDto();

    public final MetaField<String> nome;
    public final MetaField<String> cnes;
    /**
     * Identifiers such as cnes and cnpj are typed as String, so their characters are kept as given
     * and not parsed as numbers.
     */
    public final MetaField<String> cnpj;
    public final MetaField<String> email;
    /**
     * Two phone numbers and a fax, each a separate String field.
     */
    public final MetaField<String> telefone1;
    public final MetaField<String> telefone2;
    public final MetaField<String> fax;
    /**
     * Both ids are Long, but the codes differ: tipoUnidadeCoMs is Long while subtipoUnidadeCoMs is
     * String.
     */
    public final MetaField<Long> tipoUnidadeId;
    public final MetaField<Long> tipoUnidadeCoMs;
    public final MetaField<String> tipoUnidadeDescricao;
    public final MetaField<Long> subtipoUnidadeId;
    public final MetaField<String> subtipoUnidadeCoMs;
    public final MetaField<String> subtipoUnidadeDescricao;
    /**
     * Multi-valued property, declared as MetaList and built with createList, which, unlike
     * createField, receives no element class.
     */
    public final MetaList<String> complexidadesSigla;
    /**
     * Eight address fields sit directly on this bean, with the same names as the address fields in
     * MProfissionalCnesDto.
     */
    public final MetaField<String> enderecoCep;
    public final MetaField<String> enderecoMunicipioIbge;
    public final MetaField<String> enderecoUfSigla;
    public final MetaField<String> enderecoLogradouro;
    public final MetaField<String> enderecoNumero;
    public final MetaField<String> enderecoComplemento;
    public final MetaField<String> enderecoPontoReferencia;
    public final MetaField<String> enderecoBairro;

    /**
     * Root form; each of the twenty-two final members must be assigned here or the class fails to
     * compile.
     */
    public MUnidadeSaudeCnesDto() {
        super(UnidadeSaudeCnesDto.class);
        // Name strings go unchecked by the compiler and must equal the UnidadeSaudeCnesDto
        // property names.
        this.nome = createField(String.class, "nome");
        this.cnes = createField(String.class, "cnes");
        this.cnpj = createField(String.class, "cnpj");
        this.email = createField(String.class, "email");
        this.telefone1 = createField(String.class, "telefone1");
        this.telefone2 = createField(String.class, "telefone2");
        this.fax = createField(String.class, "fax");
        this.tipoUnidadeId = createField(Long.class, "tipoUnidadeId");
        this.tipoUnidadeCoMs = createField(Long.class, "tipoUnidadeCoMs");
        this.tipoUnidadeDescricao = createField(String.class, "tipoUnidadeDescricao");
        this.subtipoUnidadeId = createField(Long.class, "subtipoUnidadeId");
        // String.class here, not Long.class as for tipoUnidadeCoMs; changing either type means
        // changing its declaration and all three constructors.
        this.subtipoUnidadeCoMs = createField(String.class, "subtipoUnidadeCoMs");
        this.subtipoUnidadeDescricao = createField(String.class, "subtipoUnidadeDescricao");
        // Created with the list factory rather than createField, and only from the name.
        this.complexidadesSigla = createList("complexidadesSigla");
        this.enderecoCep = createField(String.class, "enderecoCep");
        this.enderecoMunicipioIbge = createField(String.class, "enderecoMunicipioIbge");
        this.enderecoUfSigla = createField(String.class, "enderecoUfSigla");
        this.enderecoLogradouro = createField(String.class, "enderecoLogradouro");
        this.enderecoNumero = createField(String.class, "enderecoNumero");
        this.enderecoComplemento = createField(String.class, "enderecoComplemento");
        this.enderecoPontoReferencia = createField(String.class, "enderecoPontoReferencia");
        this.enderecoBairro = createField(String.class, "enderecoBairro");
    }

    /**
     * Parent form, repeating the root form's twenty-two members unchanged apart from the super
     * call.
     */
    public MUnidadeSaudeCnesDto(final MetaBean<?> parent) {
        super(parent, UnidadeSaudeCnesDto.class);
        this.nome = createField(String.class, "nome");
        this.cnes = createField(String.class, "cnes");
        this.cnpj = createField(String.class, "cnpj");
        this.email = createField(String.class, "email");
        this.telefone1 = createField(String.class, "telefone1");
        this.telefone2 = createField(String.class, "telefone2");
        this.fax = createField(String.class, "fax");
        this.tipoUnidadeId = createField(Long.class, "tipoUnidadeId");
        this.tipoUnidadeCoMs = createField(Long.class, "tipoUnidadeCoMs");
        this.tipoUnidadeDescricao = createField(String.class, "tipoUnidadeDescricao");
        this.subtipoUnidadeId = createField(Long.class, "subtipoUnidadeId");
        this.subtipoUnidadeCoMs = createField(String.class, "subtipoUnidadeCoMs");
        this.subtipoUnidadeDescricao = createField(String.class, "subtipoUnidadeDescricao");
        this.complexidadesSigla = createList("complexidadesSigla");
        this.enderecoCep = createField(String.class, "enderecoCep");
        this.enderecoMunicipioIbge = createField(String.class, "enderecoMunicipioIbge");
        this.enderecoUfSigla = createField(String.class, "enderecoUfSigla");
        this.enderecoLogradouro = createField(String.class, "enderecoLogradouro");
        this.enderecoNumero = createField(String.class, "enderecoNumero");
        this.enderecoComplemento = createField(String.class, "enderecoComplemento");
        this.enderecoPontoReferencia = createField(String.class, "enderecoPontoReferencia");
        this.enderecoBairro = createField(String.class, "enderecoBairro");
    }

    /**
     * Aliased parent form; keep its calls identical to the other two constructors, including the
     * createList for complexidadesSigla.
     */
    public MUnidadeSaudeCnesDto(final MetaBean<?> parent, final String alias) {
        super(parent, UnidadeSaudeCnesDto.class, alias);
        this.nome = createField(String.class, "nome");
        this.cnes = createField(String.class, "cnes");
        this.cnpj = createField(String.class, "cnpj");
        this.email = createField(String.class, "email");
        this.telefone1 = createField(String.class, "telefone1");
        this.telefone2 = createField(String.class, "telefone2");
        this.fax = createField(String.class, "fax");
        this.tipoUnidadeId = createField(Long.class, "tipoUnidadeId");
        this.tipoUnidadeCoMs = createField(Long.class, "tipoUnidadeCoMs");
        this.tipoUnidadeDescricao = createField(String.class, "tipoUnidadeDescricao");
        this.subtipoUnidadeId = createField(Long.class, "subtipoUnidadeId");
        this.subtipoUnidadeCoMs = createField(String.class, "subtipoUnidadeCoMs");
        this.subtipoUnidadeDescricao = createField(String.class, "subtipoUnidadeDescricao");
        this.complexidadesSigla = createList("complexidadesSigla");
        this.enderecoCep = createField(String.class, "enderecoCep");
        this.enderecoMunicipioIbge = createField(String.class, "enderecoMunicipioIbge");
        this.enderecoUfSigla = createField(String.class, "enderecoUfSigla");
        this.enderecoLogradouro = createField(String.class, "enderecoLogradouro");
        this.enderecoNumero = createField(String.class, "enderecoNumero");
        this.enderecoComplemento = createField(String.class, "enderecoComplemento");
        this.enderecoPontoReferencia = createField(String.class, "enderecoPontoReferencia");
        this.enderecoBairro = createField(String.class, "enderecoBairro");
    }

}
