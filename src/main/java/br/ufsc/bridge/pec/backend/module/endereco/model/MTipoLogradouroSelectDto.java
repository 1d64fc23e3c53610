/*
 * Field descriptors for TipoLogradouroSelectDto covering id, name and numeroDne, each a MetaField
 * built from the property's type and name.
 */
package br.ufsc.bridge.pec.backend.module.endereco.model;

import br.ufsc.bridge.metafy.MetaBean;
import br.ufsc.bridge.metafy.MetaField;

public class MTipoLogradouroSelectDto extends MetaBean<TipoLogradouroSelectDto> {
    /**
     * Shared root instance; the parent and alias constructors pass those values on to MetaBean.
     */
    public static final MTipoLogradouroSelectDto meta = new MTipoLogradouroSelectDto();
    public final MetaField<java.lang.Long> id = createField(java.lang.Long.class, "id");
    public final MetaField<java.lang.String> nome = createField(java.lang.String.class, "nome");
    /**
     * numeroDne is typed as String, not as a number type.
     */
    public final MetaField<java.lang.String> numeroDne = createField(java.lang.String.class, "numeroDne");

    public MTipoLogradouroSelectDto() {
        super(TipoLogradouroSelectDto.class);
    }

    public MTipoLogradouroSelectDto(MetaBean<?> parent) {
        super(parent, TipoLogradouroSelectDto.class);
    }

    public MTipoLogradouroSelectDto(MetaBean<?> parent, String alias) {
        super(parent, TipoLogradouroSelectDto.class, alias);
    }
}
