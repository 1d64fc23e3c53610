/*
 * Typed MetaField handles for the two properties of AlterarHorusInput; both use boxed types,
 * matching the Kotlin class's nullable Boolean? and Int?. meta is the shared root instance, and
 * the parent constructors nest the metamodel under another MetaBean, optionally aliased.
 */
package br.ufsc.bridge.pec.backend.module.graphql.configuracao.conexao.model;

import br.ufsc.bridge.metafy.MetaBean;
import br.ufsc.bridge.metafy.MetaField;

/**
 * Metamodel of AlterarHorusInput. Each name string must match a AlterarHorusInput property exactly.
 */
public class MAlterarHorusInput extends MetaBean<AlterarHorusInput> {
    public static final MAlterarHorusInput meta = new MAlterarHorusInput();

    public final MetaField<Boolean> habilitado = this.createField(Boolean.class, "habilitado");
    public final MetaField<Integer> intervalo = this.createField(Integer.class, "intervalo");

    public MAlterarHorusInput() {
        super(AlterarHorusInput.class);
    }

    public MAlterarHorusInput(MetaBean<?> parent) {
        super(parent, AlterarHorusInput.class);
    }

    public MAlterarHorusInput(MetaBean<?> parent, String alias) {
        super(parent, AlterarHorusInput.class, alias);
    }
}
