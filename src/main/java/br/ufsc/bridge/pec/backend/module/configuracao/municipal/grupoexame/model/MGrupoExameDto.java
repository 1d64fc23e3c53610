/*
 * Typed property metadata for GrupoExameDto built on the metafy MetaBean base. Each public field
 * is a MetaField or MetaList created from a property name, with a shared root instance in meta and
 * constructors that nest it under a parent MetaBean.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.municipal.grupoexame.model;

import br.ufsc.bridge.metafy.MetaBean;
import br.ufsc.bridge.metafy.MetaField;
import br.ufsc.bridge.metafy.MetaList;
import br.ufsc.bridge.pec.backend.module.procedimento.model.ProcedimentoDto;

public class MGrupoExameDto extends MetaBean<GrupoExameDto> {
    public static final MGrupoExameDto meta = new MGrupoExameDto();

    /**
     * The names passed here mirror GrupoExameDto's fields and must be kept in step with them when
     * those fields change.
     */
    public final MetaField<Long> id = this.createField(Long.class, "id");
    public final MetaField<String> nome = this.createField(String.class, "nome");
    public final MetaList<ProcedimentoDto> procedimentos = this.createList("procedimentos");
    public final MetaField<Integer> quantidadeProcedimentos = this.createField(Integer.class, "quantidadeProcedimentos");
    public final MetaField<Integer> idadeMinima = this.createField(Integer.class, "idadeMinima");
    public final MetaField<Integer> idadeMaxima = this.createField(Integer.class, "idadeMaxima");

    public MGrupoExameDto() {
        super(GrupoExameDto.class);
    }

    public MGrupoExameDto(MetaBean<?> parent) {
        super(parent, GrupoExameDto.class);
    }

    /**
     * Same as the parent-scoped form, with an alias added.
     */
    public MGrupoExameDto(MetaBean<?> parent, String alias) {
        super(parent, GrupoExameDto.class, alias);
    }
}
