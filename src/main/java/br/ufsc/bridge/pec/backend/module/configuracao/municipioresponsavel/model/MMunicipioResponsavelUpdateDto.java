/*
 * Typed metafy metamodel of MunicipioResponsavelUpdateDto. Each MetaField pairs a Java type with a
 * property name, so id and ativo can be named through typed fields. The shared meta instance
 * serves use at the top level, and the parent and alias constructors root the same fields under
 * another MetaBean path.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.municipioresponsavel.model;

import br.ufsc.bridge.metafy.MetaBean;
import br.ufsc.bridge.metafy.MetaField;

/**
 * Metamodel of MunicipioResponsavelUpdateDto. Each name string must match a MunicipioResponsavelUpdateDto property exactly.
 */
public class MMunicipioResponsavelUpdateDto extends MetaBean<MunicipioResponsavelUpdateDto> {
    public static final MMunicipioResponsavelUpdateDto meta = new MMunicipioResponsavelUpdateDto();

    public final MetaField<Long> id = this.createField(Long.class, "id");
    public final MetaField<Boolean> ativo = this.createField(Boolean.class, "ativo");

    public MMunicipioResponsavelUpdateDto() {
        super(MunicipioResponsavelUpdateDto.class);
    }

    public MMunicipioResponsavelUpdateDto(MetaBean<?> parent) {
        super(parent, MunicipioResponsavelUpdateDto.class);
    }

    public MMunicipioResponsavelUpdateDto(MetaBean<?> parent, String alias) {
        super(parent, MunicipioResponsavelUpdateDto.class, alias);
    }
}
