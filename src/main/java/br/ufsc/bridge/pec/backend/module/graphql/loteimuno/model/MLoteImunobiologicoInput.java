/*
 * Describes the lot input's properties as typed field handles, so other code can refer to them
 * without raw strings.
 */
package br.ufsc.bridge.pec.backend.module.graphql.loteimuno.model;

import br.ufsc.bridge.metafy.MetaBean;
import br.ufsc.bridge.metafy.MetaField;

import java.time.LocalDate;

/**
 * Metamodel of LoteImunobiologicoInput. Each name string must match a LoteImunobiologicoInput property exactly.
 */
public class MLoteImunobiologicoInput extends MetaBean<LoteImunobiologicoInput> {
    /**
     * Shared root instance, used when the input is not nested in another metamodel.
     */
    public static final MLoteImunobiologicoInput meta = new MLoteImunobiologicoInput();

    /**
     * Only these four properties have handles; id and idFabricante have none.
     */
    public final MetaField<String> lote = this.createField(String.class, "lote");
    public final MetaField<Long> idImunobiologico = this.createField(Long.class, "idImunobiologico");
    public final MetaField<LocalDate> validade = this.createField(LocalDate.class, "validade");
    public final MetaField<String> nomeFabricante = this.createField(String.class, "nomeFabricante");

    public MLoteImunobiologicoInput() {
        super(LoteImunobiologicoInput.class);
    }

    /**
     * Builds the handles under a parent metamodel, for an input nested inside another bean. The
     * next constructor also names that nesting with an alias.
     */
    public MLoteImunobiologicoInput(MetaBean<?> parent) {
        super(parent, LoteImunobiologicoInput.class);
    }

    public MLoteImunobiologicoInput(MetaBean<?> parent, String alias) {
        super(parent, LoteImunobiologicoInput.class, alias);
    }
}
