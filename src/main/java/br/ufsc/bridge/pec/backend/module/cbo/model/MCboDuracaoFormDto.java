/*
 * Metadata companion for CboDuracaoFormDto that exposes typed descriptors for its id and duracao
 * fields, which validators pass to FormError.check instead of property strings.
 */
package br.ufsc.bridge.pec.backend.module.cbo.model;

import br.ufsc.bridge.metafy.MetaBean;
import br.ufsc.bridge.metafy.MetaField;

public class MCboDuracaoFormDto extends MetaBean<CboDuracaoFormDto> {

    /**
     * Shared root instance with no parent, used by CboDuracaoFormValidator to refer to duracao.
     */
    public static final MCboDuracaoFormDto meta = new MCboDuracaoFormDto();

    public final MetaField<Long> id = createField(Long.class, "id");
    public final MetaField<Integer> duracao = createField(Integer.class, "duracao");

    /**
     * The parent and alias constructors attach this descriptor beneath another MetaBean, for use
     * inside an enclosing form.
     */
    public MCboDuracaoFormDto(MetaBean<?> parent) {
        super((MetaBean) parent, CboDuracaoFormDto.class);
    }

    public MCboDuracaoFormDto(MetaBean<?> parent, String alias) {
        super((MetaBean) parent, CboDuracaoFormDto.class, alias);
    }

    public MCboDuracaoFormDto() {
        super(CboDuracaoFormDto.class);
    }

}
