/*
 * Metafy meta description of ConfiguracaoHorarioAgendaOnlineInput, with typed handles for its time
 * string and active flag. It can be a root bean or be nested under a parent meta bean.
 */
package br.ufsc.bridge.pec.backend.module.agenda.model.agendaonline;

import br.ufsc.bridge.metafy.MetaBean;
import br.ufsc.bridge.metafy.MetaField;

public class MConfiguracaoHorarioAgendaOnlineInput extends MetaBean<ConfiguracaoHorarioAgendaOnlineInput> {

    public static final MConfiguracaoHorarioAgendaOnlineInput meta = new MConfiguracaoHorarioAgendaOnlineInput();

    /**
     * Each name passed to createField has to match the Java property in
     * ConfiguracaoHorarioAgendaOnlineInput.
     */
    public final MetaField<String> horario = createField(String.class, "horario");

    public final MetaField<Boolean> ativo = createField(Boolean.class, "ativo");

    public MConfiguracaoHorarioAgendaOnlineInput() {
        super(ConfiguracaoHorarioAgendaOnlineInput.class);
    }

    public MConfiguracaoHorarioAgendaOnlineInput(MetaBean<?> parent) {
        super(parent, ConfiguracaoHorarioAgendaOnlineInput.class);
    }

    /**
     * The alias names the parent's property that holds this input.
     */
    public MConfiguracaoHorarioAgendaOnlineInput(MetaBean<?> parent, String alias) {
        super(parent, ConfiguracaoHorarioAgendaOnlineInput.class, alias);
    }

}
