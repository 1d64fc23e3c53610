/*
 * Field descriptors for MunicipioSelectDto covering id, name, IBGE code and state, each a
 * MetaField built from the property's type and name.
 */
package br.ufsc.bridge.pec.backend.module.endereco.model;

import br.ufsc.bridge.metafy.MetaBean;
import br.ufsc.bridge.metafy.MetaField;

public class MMunicipioSelectDto extends MetaBean<MunicipioSelectDto> {
    /**
     * Shared root instance; the parent and alias constructors pass those values on to MetaBean.
     */
    public static final MMunicipioSelectDto meta = new MMunicipioSelectDto();
    public final MetaField<java.lang.Long> id = createField(java.lang.Long.class, "id");
    public final MetaField<java.lang.String> nome = createField(java.lang.String.class, "nome");
    public final MetaField<java.lang.String> ibge = createField(java.lang.String.class, "ibge");
    /**
     * uf is typed with the UF entity class, not a Long id as in MEnderecoInput.
     */
    public final MetaField<br.ufsc.bridge.pec.model.endereco.UF> uf = createField(br.ufsc.bridge.pec.model.endereco.UF.class, "uf");

    public MMunicipioSelectDto() {
        super(MunicipioSelectDto.class);
    }

    public MMunicipioSelectDto(MetaBean<?> parent) {
        super(parent, MunicipioSelectDto.class);
    }

    public MMunicipioSelectDto(MetaBean<?> parent, String alias) {
        super(parent, MunicipioSelectDto.class, alias);
    }
}
