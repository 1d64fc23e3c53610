/*
 * Holds typed MetaField handles for both TesteConexaoDto properties, each built from the
 * property's type and name. The constructors create either a root instance or one nested under a
 * parent bean, with an optional alias.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.model;

import br.ufsc.bridge.metafy.MetaBean;
import br.ufsc.bridge.metafy.MetaField;

import java.time.Instant;

@SuppressWarnings("all")
public class MTesteConexaoDto extends MetaBean<TesteConexaoDto> {

    @SuppressWarnings("all")
    public static final MTesteConexaoDto meta = new MTesteConexaoDto();
    
    /**
     * Each name string must match the property name declared in TesteConexaoDto.
     */
    public final MetaField<Boolean> sucesso = createField(Boolean.class, "sucesso");
    public final MetaField<Instant> dataEvento = createField(Instant.class, "dataEvento");

    @SuppressWarnings("all")
    public MTesteConexaoDto() {
        super(TesteConexaoDto.class);
    }

    @SuppressWarnings("all")
    public MTesteConexaoDto(final MetaBean<?> parent) {
        super((MetaBean) parent, TesteConexaoDto.class);
    }

    @SuppressWarnings("all")
    public MTesteConexaoDto(final MetaBean<?> parent, final String alias) {
        super((MetaBean) parent, TesteConexaoDto.class, alias);
    }
}
