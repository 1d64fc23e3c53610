/*
 * Metadata for the link insert form that exposes its name and hostname fields as typed handles.
 * The insert validator uses these handles to attach required-field rules and error messages to
 * each field. The shared static meta instance serves top-level use, while the constructors taking
 * a parent and an optional alias let the same description be nested under another bean.
 */
package br.ufsc.bridge.pec.backend.module.transmissao.link.model;

import br.ufsc.bridge.metafy.MetaBean;
import br.ufsc.bridge.metafy.MetaField;

public class MTransmissaoLinkInsertDto extends MetaBean<TransmissaoLinkInsertDto> {

    /**
     * Shared instance that the insert validator reads field handles from, so callers need not
     * build their own.
     */
    public static final MTransmissaoLinkInsertDto meta = new MTransmissaoLinkInsertDto();

    public final MetaField<String> name = createField(String.class, "name");
    public final MetaField<String> hostname = createField(String.class, "hostname");

    public MTransmissaoLinkInsertDto() {
        super(TransmissaoLinkInsertDto.class);
    }

    public MTransmissaoLinkInsertDto(MetaBean<?> parent) {
        super(parent, TransmissaoLinkInsertDto.class);
    }

    public MTransmissaoLinkInsertDto(MetaBean<?> parent, String alias) {
        super(parent, TransmissaoLinkInsertDto.class, alias);
    }
}
