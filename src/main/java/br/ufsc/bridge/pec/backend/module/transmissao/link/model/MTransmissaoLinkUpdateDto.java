/*
 * Metadata for the link update form, giving typed handles for id, name and hostname that
 * validators use to report errors against specific fields. Unlike the insert form it also carries
 * id, which identifies the link being edited. The constructors allow standalone use or nesting
 * under a parent bean with an optional alias.
 */
package br.ufsc.bridge.pec.backend.module.transmissao.link.model;

import br.ufsc.bridge.metafy.MetaBean;
import br.ufsc.bridge.metafy.MetaField;

public class MTransmissaoLinkUpdateDto extends MetaBean<TransmissaoLinkUpdateDto> {

    public static final MTransmissaoLinkUpdateDto meta = new MTransmissaoLinkUpdateDto();

    public final MetaField<Long> id = createField(Long.class, "id");
    public final MetaField<String> name = createField(String.class, "name");
    public final MetaField<String> hostname = createField(String.class, "hostname");

    public MTransmissaoLinkUpdateDto() {
        super(TransmissaoLinkUpdateDto.class);
    }

    public MTransmissaoLinkUpdateDto(MetaBean<?> parent) {
        super(parent, TransmissaoLinkUpdateDto.class);
    }

    public MTransmissaoLinkUpdateDto(MetaBean<?> parent, String alias) {
        super(parent, TransmissaoLinkUpdateDto.class, alias);
    }
}
