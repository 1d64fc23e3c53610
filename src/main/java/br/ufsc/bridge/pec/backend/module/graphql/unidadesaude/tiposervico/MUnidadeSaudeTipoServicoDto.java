/*
 * A MetaBean over UnidadeSaudeTipoServicoDto with one typed MetaField per property and a shared
 * root instance. Its constructors can nest it under a parent bean, with or without an alias.
 */
package br.ufsc.bridge.pec.backend.module.graphql.unidadesaude.tiposervico;

import br.ufsc.bridge.metafy.MetaBean;
import br.ufsc.bridge.metafy.MetaField;

import br.ufsc.bridge.pec.model.tiposervico.TipoServico;

/**
 * Metamodel of UnidadeSaudeTipoServicoDto. Each name string must match a UnidadeSaudeTipoServicoDto property exactly.
 */
public class MUnidadeSaudeTipoServicoDto extends MetaBean<UnidadeSaudeTipoServicoDto> {
    /**
     * Root instance with no parent.
     */
    public static final MUnidadeSaudeTipoServicoDto meta = new MUnidadeSaudeTipoServicoDto();

    /**
     * The type argument and the class passed must both match the DTO property's type.
     */
    public final MetaField<TipoServico> tipoServico = this.createField(TipoServico.class, "tipoServico");
    public final MetaField<Boolean> ativo = this.createField(Boolean.class, "ativo");

    public MUnidadeSaudeTipoServicoDto() {
        super(UnidadeSaudeTipoServicoDto.class);
    }

    /**
     * Nests this metamodel under a parent bean.
     */
    public MUnidadeSaudeTipoServicoDto(MetaBean<?> parent) {
        super(parent, UnidadeSaudeTipoServicoDto.class);
    }

    /**
     * Same as the nesting constructor, with an alias added.
     */
    public MUnidadeSaudeTipoServicoDto(MetaBean<?> parent, String alias) {
        super(parent, UnidadeSaudeTipoServicoDto.class, alias);
    }
}
