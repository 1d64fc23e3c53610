/*
 * Gives typed handles for GrupoExameInput's name and procedure list: a MetaField for nome, and a
 * MetaList for procedimentos whose Long element type is inferred from the declared field type, as
 * createList takes no class argument. No handle is made for id. meta is the shared root instance;
 * the parent constructors nest it, optionally aliased.
 */
package br.ufsc.bridge.pec.backend.module.graphql.configuracao.municipal.grupoexame.model;

import br.ufsc.bridge.metafy.MetaBean;
import br.ufsc.bridge.metafy.MetaField;
import br.ufsc.bridge.metafy.MetaList;

/**
 * Metamodel of GrupoExameInput. Each name string must match a GrupoExameInput property exactly.
 */
public class MGrupoExameInput extends MetaBean<GrupoExameInput> {
    public static final MGrupoExameInput meta = new MGrupoExameInput();

    public final MetaField<String> nome = this.createField(String.class, "nome");
    public final MetaList<Long> procedimentos = this.createList("procedimentos");

    public MGrupoExameInput() {
        super(GrupoExameInput.class);
    }

    public MGrupoExameInput(MetaBean<?> parent) {
        super(parent, GrupoExameInput.class);
    }

    public MGrupoExameInput(MetaBean<?> parent, String alias) {
        super(parent, GrupoExameInput.class, alias);
    }
}
