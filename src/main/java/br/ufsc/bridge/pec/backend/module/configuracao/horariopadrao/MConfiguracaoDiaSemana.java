/*
 * Metadata companion for the weekday configuration bean. It exposes typed descriptors for its
 * weekday field and period list under names that mirror the bean's properties.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.horariopadrao;

import br.ufsc.bridge.metafy.MetaBean;
import br.ufsc.bridge.metafy.MetaField;
import br.ufsc.bridge.metafy.MetaList;
import br.ufsc.bridge.pec.model.enums.DiaSemanaEnum;

public class MConfiguracaoDiaSemana extends MetaBean<ConfiguracaoDiaSemana> {

    /**
     * Shared root instance, used when a path starts at this bean.
     */
    public static final MConfiguracaoDiaSemana meta = new MConfiguracaoDiaSemana();

    public final MetaField<DiaSemanaEnum> diaSemana = createField(DiaSemanaEnum.class, "diaSemana");

    public final MetaList<ConfiguracaoPeriodo> periodos = createList("periodos");

    public MConfiguracaoDiaSemana() {
        super(ConfiguracaoDiaSemana.class);
    }

    /**
     * Builds the descriptor nested under a parent bean, so its field paths extend the parent's
     * path.
     */
    public MConfiguracaoDiaSemana(MetaBean<?> parent) {
        super(parent, ConfiguracaoDiaSemana.class);
    }

    /**
     * The alias variant nests under the parent using the given name instead of the default.
     */
    public MConfiguracaoDiaSemana(MetaBean<?> parent, String alias) {
        super(parent, ConfiguracaoDiaSemana.class, alias);
    }
}
