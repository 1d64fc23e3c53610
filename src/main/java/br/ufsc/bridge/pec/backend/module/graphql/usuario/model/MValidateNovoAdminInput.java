/*
 * Typed metamodel of ValidateNovoAdminInput for the metafy library: a shared root instance plus
 * constructors for use under a parent bean, with or without an alias, each exposing cpf and
 * contraChave as MetaField<String> handles created by property name.
 */
package br.ufsc.bridge.pec.backend.module.graphql.usuario.model;

import br.ufsc.bridge.metafy.MetaBean;
import br.ufsc.bridge.metafy.MetaField;

/**
 * Metamodel of ValidateNovoAdminInput. Each name string must match a ValidateNovoAdminInput property exactly.
 */
public class MValidateNovoAdminInput extends MetaBean<ValidateNovoAdminInput> {
    /**
     * Root instance shared by callers; its fields are final and built when it is constructed.
     */
    public static final MValidateNovoAdminInput meta = new MValidateNovoAdminInput();

    public final MetaField<String> cpf = this.createField(String.class, "cpf");
    public final MetaField<String> contraChave = this.createField(String.class, "contraChave");

    public MValidateNovoAdminInput() {
        super(ValidateNovoAdminInput.class);
    }

    public MValidateNovoAdminInput(MetaBean<?> parent) {
        super(parent, ValidateNovoAdminInput.class);
    }

    public MValidateNovoAdminInput(MetaBean<?> parent, String alias) {
        super(parent, ValidateNovoAdminInput.class, alias);
    }
}
