/*
 * Metadata companion for the schedule configuration root. Its one list descriptor is named after
 * the bean's weekday list property.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.horariopadrao;

import br.ufsc.bridge.metafy.MetaBean;
import br.ufsc.bridge.metafy.MetaList;

public class MConfiguracaoHorarioAgenda extends MetaBean<ConfiguracaoHorarioAgenda> {

    /**
     * Root instance for paths starting at the schedule configuration.
     */
    public static final MConfiguracaoHorarioAgenda meta = new MConfiguracaoHorarioAgenda();

    public final MetaList<ConfiguracaoDiaSemana> configuracaoDiasSemana = createList("configuracaoDiasSemana");

    public MConfiguracaoHorarioAgenda() {
        super(ConfiguracaoHorarioAgenda.class);
    }

    /**
     * Nests under a parent bean. The alias variant below does the same under a chosen name.
     */
    public MConfiguracaoHorarioAgenda(MetaBean<?> parent) {
        super(parent, ConfiguracaoHorarioAgenda.class);
    }

    public MConfiguracaoHorarioAgenda(MetaBean<?> parent, String alias) {
        super(parent, ConfiguracaoHorarioAgenda.class, alias);
    }
}
