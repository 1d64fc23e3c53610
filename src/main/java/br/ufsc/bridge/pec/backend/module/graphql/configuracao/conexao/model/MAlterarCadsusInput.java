/*
 * Typed MetaField handles for the two properties of AlterarCadsusInput; both use boxed types,
 * matching the Kotlin class's nullable Boolean? and Int?. meta is the shared root instance, and
 * the parent constructors nest the metamodel under another MetaBean, optionally aliased.
 */
package br.ufsc.bridge.pec.backend.module.graphql.configuracao.conexao.model;

import br.ufsc.bridge.metafy.MetaBean;
import br.ufsc.bridge.metafy.MetaField;

/**
 * Metamodel of AlterarCadsusInput. Each name string must match a AlterarCadsusInput property exactly.
 */
public class MAlterarCadsusInput extends MetaBean<AlterarCadsusInput> {
    public static final MAlterarCadsusInput meta = new MAlterarCadsusInput();

    public final MetaField<Boolean> habilitado = this.createField(Boolean.class, "habilitado");
    public final MetaField<Integer> intervalo = this.createField(Integer.class, "intervalo");

    public MAlterarCadsusInput() {
        super(AlterarCadsusInput.class);
    }

    public MAlterarCadsusInput(MetaBean<?> parent) {
        super(parent, AlterarCadsusInput.class);
    }

    public MAlterarCadsusInput(MetaBean<?> parent, String alias) {
        super(parent, AlterarCadsusInput.class, alias);
    }
}
