/*
 * Field descriptors for BairroSelectInput, one MetaField per property, each created from the
 * property's type and name.
 */
package br.ufsc.bridge.pec.backend.module.endereco.model;

import br.ufsc.bridge.metafy.MetaBean;
import br.ufsc.bridge.metafy.MetaField;

public class MBairroSelectInput extends MetaBean<BairroSelectInput> {
    /**
     * Shared root instance; the constructors below pass any parent and alias on to MetaBean.
     */
    public static final MBairroSelectInput meta = new MBairroSelectInput();
    /**
     * These name strings must match BairroSelectInput's property names, so renaming a property
     * there needs the same change here.
     */
    public final MetaField<java.lang.String> query = createField(java.lang.String.class, "query");
    public final MetaField<java.lang.Long> municipioId = createField(java.lang.Long.class, "municipioId");
    public final MetaField<java.lang.Long> ufId = createField(java.lang.Long.class, "ufId");
    public final MetaField<org.springframework.data.domain.Pageable> pageParams = createField(org.springframework.data.domain.Pageable.class, "pageParams");

    public MBairroSelectInput() {
        super(BairroSelectInput.class);
    }

    public MBairroSelectInput(MetaBean<?> parent) {
        super(parent, BairroSelectInput.class);
    }

    public MBairroSelectInput(MetaBean<?> parent, String alias) {
        super(parent, BairroSelectInput.class, alias);
    }
}
