/*
 * Field descriptors for UFSelectDto covering id, name and sigla, each built from the property's
 * type and name.
 */
package br.ufsc.bridge.pec.backend.module.endereco.model;

import br.ufsc.bridge.metafy.MetaBean;
import br.ufsc.bridge.metafy.MetaField;

public class MUFSelectDto extends MetaBean<UFSelectDto> {
    /**
     * Shared root instance; the parent and alias constructors pass those values on to MetaBean.
     */
    public static final MUFSelectDto meta = new MUFSelectDto();
    public final MetaField<java.lang.Long> id = createField(java.lang.Long.class, "id");
    public final MetaField<java.lang.String> nome = createField(java.lang.String.class, "nome");
    /**
     * These name strings must match UFSelectDto's property names.
     */
    public final MetaField<java.lang.String> sigla = createField(java.lang.String.class, "sigla");

    public MUFSelectDto() {
        super(UFSelectDto.class);
    }

    public MUFSelectDto(MetaBean<?> parent) {
        super(parent, UFSelectDto.class);
    }

    public MUFSelectDto(MetaBean<?> parent, String alias) {
        super(parent, UFSelectDto.class, alias);
    }
}
