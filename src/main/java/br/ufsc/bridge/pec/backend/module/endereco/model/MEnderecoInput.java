/*
 * Field descriptors for EnderecoInput, one MetaField per property, each built from the property's
 * type and name.
 */
package br.ufsc.bridge.pec.backend.module.endereco.model;

import br.ufsc.bridge.metafy.MetaBean;
import br.ufsc.bridge.metafy.MetaField;

public class MEnderecoInput extends MetaBean<EnderecoInput> {
    /**
     * Shared root instance, with no parent or alias.
     */
    public static final MEnderecoInput meta = new MEnderecoInput();
    public final MetaField<java.lang.String> cep = createField(java.lang.String.class, "cep");
    /**
     * municipio, uf and tipoLogradouro are typed as Long, so they carry ids, while bairro and
     * logradouro are plain String text.
     */
    public final MetaField<java.lang.Long> municipio = createField(java.lang.Long.class, "municipio");
    public final MetaField<java.lang.Long> uf = createField(java.lang.Long.class, "uf");
    public final MetaField<java.lang.Long> tipoLogradouro = createField(java.lang.Long.class, "tipoLogradouro");
    public final MetaField<java.lang.String> logradouro = createField(java.lang.String.class, "logradouro");
    public final MetaField<java.lang.String> numero = createField(java.lang.String.class, "numero");
    /**
     * semNumero is a separate Boolean next to the numero text; neither value is derived from the
     * other here.
     */
    public final MetaField<java.lang.Boolean> semNumero = createField(java.lang.Boolean.class, "semNumero");
    public final MetaField<java.lang.String> complemento = createField(java.lang.String.class, "complemento");
    public final MetaField<java.lang.String> pontoReferencia = createField(java.lang.String.class, "pontoReferencia");
    /**
     * These name strings must match EnderecoInput's property names, since each descriptor names
     * its property only by that string.
     */
    public final MetaField<java.lang.String> bairro = createField(java.lang.String.class, "bairro");

    public MEnderecoInput() {
        super(EnderecoInput.class);
    }

    public MEnderecoInput(MetaBean<?> parent) {
        super(parent, EnderecoInput.class);
    }

    public MEnderecoInput(MetaBean<?> parent, String alias) {
        super(parent, EnderecoInput.class, alias);
    }
}
