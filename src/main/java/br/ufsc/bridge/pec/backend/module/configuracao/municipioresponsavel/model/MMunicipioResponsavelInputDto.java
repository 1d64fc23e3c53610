/*
 * Gives typed field handles on MunicipioResponsavelInputDto, each built by createField from a type
 * and a property name, so code can name the DTO's fields through typed objects.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.municipioresponsavel.model;

import br.ufsc.bridge.metafy.MetaBean;
import br.ufsc.bridge.metafy.MetaField;

/**
 * Metamodel of MunicipioResponsavelInputDto. Each name string must match a MunicipioResponsavelInputDto property exactly.
 */
public class MMunicipioResponsavelInputDto extends MetaBean<MunicipioResponsavelInputDto> {
    /**
     * A shared root instance for use where no parent metamodel is needed.
     */
    public static final MMunicipioResponsavelInputDto meta = new MMunicipioResponsavelInputDto();

    public final MetaField<Long> localidade = this.createField(Long.class, "localidade");
    public final MetaField<Long> profissional = this.createField(Long.class, "profissional");

    public MMunicipioResponsavelInputDto() {
        super(MunicipioResponsavelInputDto.class);
    }

    /**
     * These constructors place the fields under a parent metamodel; the second one does so under a
     * given alias.
     */
    public MMunicipioResponsavelInputDto(MetaBean<?> parent) {
        super(parent, MunicipioResponsavelInputDto.class);
    }

    public MMunicipioResponsavelInputDto(MetaBean<?> parent, String alias) {
        super(parent, MunicipioResponsavelInputDto.class, alias);
    }
}
