/*
 * Typed MetaField handles for each EnderecoQueryPayload property, with generic types matching the
 * DTO's fields, so code can name a property through a field instead of a string. meta is the
 * shared root instance, built at class load with all six handles. The parent constructors nest
 * this metamodel under another MetaBean, with an optional alias, for paths that reach the payload
 * through another bean.
 */
package br.ufsc.bridge.pec.backend.module.graphql.endereco.model;

import br.ufsc.bridge.metafy.MetaBean;
import br.ufsc.bridge.metafy.MetaField;

import br.ufsc.bridge.pec.model.endereco.Bairro;
import br.ufsc.bridge.pec.model.endereco.Localidade;
import br.ufsc.bridge.pec.model.endereco.TipoLogradouro;
import br.ufsc.bridge.pec.model.endereco.UF;

/**
 * Metamodel of EnderecoQueryPayload. Each name string must match a EnderecoQueryPayload property exactly.
 */
public class MEnderecoQueryPayload extends MetaBean<EnderecoQueryPayload> {
    public static final MEnderecoQueryPayload meta = new MEnderecoQueryPayload();

    public final MetaField<String> cep = this.createField(String.class, "cep");
    /**
     * Typed Localidade to match the DTO field, though the property is named municipio.
     */
    public final MetaField<Localidade> municipio = this.createField(Localidade.class, "municipio");
    public final MetaField<UF> uf = this.createField(UF.class, "uf");
    public final MetaField<String> logradouro = this.createField(String.class, "logradouro");
    public final MetaField<TipoLogradouro> tipoLogradouro = this.createField(TipoLogradouro.class, "tipoLogradouro");
    public final MetaField<Bairro> bairro = this.createField(Bairro.class, "bairro");

    public MEnderecoQueryPayload() {
        super(EnderecoQueryPayload.class);
    }

    public MEnderecoQueryPayload(MetaBean<?> parent) {
        super(parent, EnderecoQueryPayload.class);
    }

    public MEnderecoQueryPayload(MetaBean<?> parent, String alias) {
        super(parent, EnderecoQueryPayload.class, alias);
    }
}
