/*
 * Metadata companion for the schedule configuration input root. It describes the weekday input
 * list under the same property name the bean uses.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.horariopadrao;

import br.ufsc.bridge.metafy.MetaBean;
import br.ufsc.bridge.metafy.MetaList;

public class MConfiguracaoHorarioAgendaInput extends MetaBean<ConfiguracaoHorarioAgendaInput> {

    /**
     * Root instance for paths starting at the schedule input.
     */
    public static final MConfiguracaoHorarioAgendaInput meta = new MConfiguracaoHorarioAgendaInput();

    public final MetaList<ConfiguracaoDiaSemanaInput> configuracaoDiasSemana = createList("configuracaoDiasSemana");

    public MConfiguracaoHorarioAgendaInput() {
        super(ConfiguracaoHorarioAgendaInput.class);
    }

    /**
     * Nests the descriptor under a parent bean. The next constructor does so under an alias.
     */
    public MConfiguracaoHorarioAgendaInput(MetaBean<?> parent) {
        super(parent, ConfiguracaoHorarioAgendaInput.class);
    }

    public MConfiguracaoHorarioAgendaInput(MetaBean<?> parent, String alias) {
        super(parent, ConfiguracaoHorarioAgendaInput.class, alias);
    }
}
