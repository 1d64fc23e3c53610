/*
 * Describes CidadaoDuplicadoDto's properties as MetaField objects created by name, so code can
 * refer to those properties through MetaBean.
 */
package br.ufsc.bridge.pec.backend.module.cadsus.model;

import br.ufsc.bridge.metafy.MetaBean;
import br.ufsc.bridge.metafy.MetaField;

/**
 * Metamodel of CidadaoDuplicadoDto. Each name string must match a CidadaoDuplicadoDto property exactly.
 */
public class MCidadaoDuplicadoDto extends MetaBean<CidadaoDuplicadoDto> {
    /**
     * A shared root instance, for use without a parent.
     */
    public static final MCidadaoDuplicadoDto meta = new MCidadaoDuplicadoDto();

    public final MetaField<Long> id = this.createField(Long.class, "id");
    public final MetaField<Boolean> ativo = this.createField(Boolean.class, "ativo");
    public final MetaField<String> nome = this.createField(String.class, "nome");
    /**
     * These fields are declared in a different order from the data class; only the name strings
     * tie them to its properties.
     */
    public final MetaField<String> cns = this.createField(String.class, "cns");
    public final MetaField<String> cpf = this.createField(String.class, "cpf");

    public MCidadaoDuplicadoDto() {
        super(CidadaoDuplicadoDto.class);
    }

    /**
     * These overloads pass a parent bean, and optionally an alias, straight to MetaBean.
     */
    public MCidadaoDuplicadoDto(MetaBean<?> parent) {
        super(parent, CidadaoDuplicadoDto.class);
    }

    public MCidadaoDuplicadoDto(MetaBean<?> parent, String alias) {
        super(parent, CidadaoDuplicadoDto.class, alias);
    }
}
