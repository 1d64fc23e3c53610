/*
 * Metafy meta description of ConfiguracaoSemanaAgendaOnlineInput: a typed handle for the weekday
 * and a list handle for its time entries. It mirrors the weekly level between the unit input and
 * the time input.
 */
package br.ufsc.bridge.pec.backend.module.agenda.model.agendaonline;

import br.ufsc.bridge.metafy.MetaBean;
import br.ufsc.bridge.metafy.MetaField;
import br.ufsc.bridge.metafy.MetaList;
import br.ufsc.bridge.pec.model.enums.DiaSemanaEnum;

public class MConfiguracaoSemanaAgendaOnlineInput extends MetaBean<ConfiguracaoSemanaAgendaOnlineInput> {

    public static final MConfiguracaoSemanaAgendaOnlineInput meta = new MConfiguracaoSemanaAgendaOnlineInput();

    /**
     * Typed as DiaSemanaEnum, so the handle carries the enum type and not a raw value.
     */
    public final MetaField<DiaSemanaEnum> diaSemana = createField(DiaSemanaEnum.class, "diaSemana");

    /**
     * Built with createList and not createField, so it describes a collection of
     * ConfiguracaoHorarioAgendaOnlineInput.
     */
    public final MetaList<ConfiguracaoHorarioAgendaOnlineInput> configuracoes = createList("configuracoes");

    public MConfiguracaoSemanaAgendaOnlineInput() {
        super(ConfiguracaoSemanaAgendaOnlineInput.class);
    }

    /**
     * Used when this meta bean is placed under a parent; the alias form also names the property.
     */
    public MConfiguracaoSemanaAgendaOnlineInput(MetaBean<?> parent) {
        super(parent, ConfiguracaoSemanaAgendaOnlineInput.class);
    }

    public MConfiguracaoSemanaAgendaOnlineInput(MetaBean<?> parent, String alias) {
        super(parent, ConfiguracaoSemanaAgendaOnlineInput.class, alias);
    }

}
