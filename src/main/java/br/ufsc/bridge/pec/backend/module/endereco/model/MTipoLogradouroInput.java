/*
 * Field descriptors for the two properties of TipoLogradouroInput: the filter text and the
 * Pageable paging parameters.
 */
package br.ufsc.bridge.pec.backend.module.endereco.model;

import br.ufsc.bridge.metafy.MetaBean;
import br.ufsc.bridge.metafy.MetaField;

public class MTipoLogradouroInput extends MetaBean<TipoLogradouroInput> {
    /**
     * Shared root instance; the parent and alias constructors pass those values on to MetaBean.
     */
    public static final MTipoLogradouroInput meta = new MTipoLogradouroInput();
    /**
     * These name strings must match TipoLogradouroInput's property names.
     */
    public final MetaField<java.lang.String> query = createField(java.lang.String.class, "query");
    public final MetaField<org.springframework.data.domain.Pageable> pageParams = createField(org.springframework.data.domain.Pageable.class, "pageParams");

    public MTipoLogradouroInput() {
        super(TipoLogradouroInput.class);
    }

    public MTipoLogradouroInput(MetaBean<?> parent) {
        super(parent, TipoLogradouroInput.class);
    }

    public MTipoLogradouroInput(MetaBean<?> parent, String alias) {
        super(parent, TipoLogradouroInput.class, alias);
    }
}
