/*
 * Describes GeracaoLotesProcFichasDto as metafy metadata, with a shared static instance and one
 * typed field that refers to horario by name.
 */
package br.ufsc.bridge.pec.backend.module.transmissao.geracaolotesfichas.model;

import br.ufsc.bridge.metafy.MetaBean;
import br.ufsc.bridge.metafy.MetaField;

import java.time.LocalTime;

@SuppressWarnings({"unchecked", "rawtypes"})
public class MGeracaoLotesProcFichasDto extends MetaBean<GeracaoLotesProcFichasDto> {

    public static final MGeracaoLotesProcFichasDto meta = new MGeracaoLotesProcFichasDto();

    // The string must match the property name in the DTO, because the field is looked up by that
    // text.
    public final MetaField<LocalTime> horario = createField(LocalTime.class, "horario");

    public MGeracaoLotesProcFichasDto() {
        super(GeracaoLotesProcFichasDto.class);
    }

    // Lets this metadata sit under another MetaBean; the raw cast of the parent is the reason
    // unchecked and rawtypes warnings are suppressed.
    public MGeracaoLotesProcFichasDto(final MetaBean<?> parent) {
        super((MetaBean) parent, GeracaoLotesProcFichasDto.class);
    }

    // Like the parent constructor, but it also passes an alias, so the same DTO can appear more
    // than once under one parent.
    public MGeracaoLotesProcFichasDto(final MetaBean<?> parent, final String alias) {
        super((MetaBean) parent, GeracaoLotesProcFichasDto.class, alias);
    }
}
