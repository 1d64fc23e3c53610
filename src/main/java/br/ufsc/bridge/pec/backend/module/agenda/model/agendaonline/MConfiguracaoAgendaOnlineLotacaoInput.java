/*
 * Metafy meta description of ConfiguracaoAgendaOnlineLotacaoInput, where each public field is a
 * typed handle to one property of that input. It offers a shared root instance and constructors
 * for use nested under another meta bean.
 */
package br.ufsc.bridge.pec.backend.module.agenda.model.agendaonline;

import br.ufsc.bridge.metafy.MetaBean;
import br.ufsc.bridge.metafy.MetaField;
import br.ufsc.bridge.metafy.MetaList;

public class MConfiguracaoAgendaOnlineLotacaoInput extends MetaBean<ConfiguracaoAgendaOnlineLotacaoInput> {

    /**
     * Shared root instance built with the constructor that takes no parent.
     */
    public static final MConfiguracaoAgendaOnlineLotacaoInput meta = new MConfiguracaoAgendaOnlineLotacaoInput();

    public final MetaField<Long> lotacaoId = createField(Long.class, "lotacaoId");

    /**
     * The string must match the property name in ConfiguracaoAgendaOnlineLotacaoInput.
     */
    public final MetaList<ConfiguracaoSemanaAgendaOnlineInput> configuracoesSemana = createList("configuracoesSemana");

    public MConfiguracaoAgendaOnlineLotacaoInput() {
        super(ConfiguracaoAgendaOnlineLotacaoInput.class);
    }

    /**
     * For use as a property of another meta bean; the alias form takes that property's name, as
     * MConfiguracaoAgendaLotacaoInput does.
     */
    public MConfiguracaoAgendaOnlineLotacaoInput(MetaBean<?> parent) {
        super(parent, ConfiguracaoAgendaOnlineLotacaoInput.class);
    }

    public MConfiguracaoAgendaOnlineLotacaoInput(MetaBean<?> parent, String alias) {
        super(parent, ConfiguracaoAgendaOnlineLotacaoInput.class, alias);
    }

}
