/*
 * Metafy meta description of ConfiguracaoAgendaLotacaoInput. It gives a typed handle for lotacaoId
 * and a nested meta bean for the schedule configuration, built on first request.
 */
package br.ufsc.bridge.pec.backend.module.agenda.model.lotacao;

import br.ufsc.bridge.metafy.MetaBean;
import br.ufsc.bridge.metafy.MetaField;
import br.ufsc.bridge.pec.backend.module.configuracao.horariopadrao.MConfiguracaoHorarioAgendaInput;

public class MConfiguracaoAgendaLotacaoInput extends MetaBean<ConfiguracaoAgendaLotacaoInput> {

    public static final MConfiguracaoAgendaLotacaoInput meta = new MConfiguracaoAgendaLotacaoInput();

    public final MetaField<Long> lotacaoId = createField(Long.class, "lotacaoId");

    /**
     * Null until the accessor below first builds it, and read only through that accessor.
     */
    private MConfiguracaoHorarioAgendaInput configuracaoHorarioAgenda;

    public MConfiguracaoAgendaLotacaoInput() {
        super(ConfiguracaoAgendaLotacaoInput.class);
    }

    public MConfiguracaoAgendaLotacaoInput(MetaBean<?> parent) {
        super(parent, ConfiguracaoAgendaLotacaoInput.class);
    }

    public MConfiguracaoAgendaLotacaoInput(MetaBean<?> parent, String alias) {
        super(parent, ConfiguracaoAgendaLotacaoInput.class, alias);
    }

    /**
     * On the first call it builds the nested bean with this bean as parent and the property name
     * as alias. Every later call returns that same instance.
     */
    public MConfiguracaoHorarioAgendaInput configuracaoHorarioAgenda() {
        if (configuracaoHorarioAgenda == null) {
            this.configuracaoHorarioAgenda = new MConfiguracaoHorarioAgendaInput(this, "configuracaoHorarioAgenda");
        }
        return this.configuracaoHorarioAgenda;
    }
}
