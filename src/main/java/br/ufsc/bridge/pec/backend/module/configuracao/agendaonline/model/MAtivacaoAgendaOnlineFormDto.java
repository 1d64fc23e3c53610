/*
 * Metadata for AtivacaoAgendaOnlineFormDto, giving typed references to its two properties.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.agendaonline.model;

import br.ufsc.bridge.metafy.MetaBean;
import br.ufsc.bridge.metafy.MetaField;

public class MAtivacaoAgendaOnlineFormDto extends MetaBean<AtivacaoAgendaOnlineFormDto> {

    /**
     * One shared instance for direct use. The constructors below also allow an instance with a
     * parent bean, and one with a parent and an alias.
     */
    public static final MAtivacaoAgendaOnlineFormDto meta = new MAtivacaoAgendaOnlineFormDto();

    /**
     * The strings must match the property names in AtivacaoAgendaOnlineFormDto. Renaming a
     * property there means changing its string here too.
     */
    public final MetaField<String> chave = createField(String.class, "chave");
    public final MetaField<String> contraChave = createField(String.class, "contraChave");

    public MAtivacaoAgendaOnlineFormDto() {
        super(AtivacaoAgendaOnlineFormDto.class);
    }

    public MAtivacaoAgendaOnlineFormDto(MetaBean<?> parent) {
        super(parent, AtivacaoAgendaOnlineFormDto.class);
    }

    public MAtivacaoAgendaOnlineFormDto(MetaBean<?> parent, String alias) {
        super(parent, AtivacaoAgendaOnlineFormDto.class, alias);
    }
}
