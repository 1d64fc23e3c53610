/*
 * Metadata companion for a period, with typed descriptors for the period enum and the two time
 * strings, named as the bean's properties.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.horariopadrao;

import br.ufsc.bridge.metafy.MetaBean;
import br.ufsc.bridge.metafy.MetaField;
import br.ufsc.bridge.pec.model.enums.PeriodoEnum;

public class MConfiguracaoPeriodo extends MetaBean<ConfiguracaoPeriodo> {

    /**
     * Root instance for paths starting at a period.
     */
    public static final MConfiguracaoPeriodo meta = new MConfiguracaoPeriodo();

    public final MetaField<PeriodoEnum> periodo = createField(PeriodoEnum.class, "periodo");

    /**
     * Both time fields are described as String because the bean stores times as text.
     */
    public final MetaField<String> horarioInicial = createField(String.class, "horarioInicial");

    public final MetaField<String> horarioFinal = createField(String.class, "horarioFinal");

    public MConfiguracaoPeriodo() {
        super(ConfiguracaoPeriodo.class);
    }

    /**
     * Nests under a parent bean. The alias form below names the nesting explicitly.
     */
    public MConfiguracaoPeriodo(MetaBean<?> parent) {
        super(parent, ConfiguracaoPeriodo.class);
    }

    public MConfiguracaoPeriodo(MetaBean<?> parent, String alias) {
        super(parent, ConfiguracaoPeriodo.class, alias);
    }
}
