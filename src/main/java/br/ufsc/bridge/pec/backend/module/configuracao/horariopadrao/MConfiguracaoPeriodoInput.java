/*
 * Metadata companion for a period input, with descriptors for the period enum and its start and
 * end time strings, named after the bean's properties.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.horariopadrao;

import br.ufsc.bridge.metafy.MetaBean;
import br.ufsc.bridge.metafy.MetaField;
import br.ufsc.bridge.pec.model.enums.PeriodoEnum;

public class MConfiguracaoPeriodoInput extends MetaBean<ConfiguracaoPeriodoInput> {

    /**
     * Root instance for paths starting at a period input.
     */
    public static final MConfiguracaoPeriodoInput meta = new MConfiguracaoPeriodoInput();

    public final MetaField<PeriodoEnum> periodo = createField(PeriodoEnum.class, "periodo");

    /**
     * The time descriptors are typed String, matching the text fields of the input bean.
     */
    public final MetaField<String> horarioInicial = createField(String.class, "horarioInicial");

    public final MetaField<String> horarioFinal = createField(String.class, "horarioFinal");

    public MConfiguracaoPeriodoInput() {
        super(ConfiguracaoPeriodoInput.class);
    }

    /**
     * Nests under a parent bean so paths extend the parent's. The alias constructor below uses a
     * given name.
     */
    public MConfiguracaoPeriodoInput(MetaBean<?> parent) {
        super(parent, ConfiguracaoPeriodoInput.class);
    }

    public MConfiguracaoPeriodoInput(MetaBean<?> parent, String alias) {
        super(parent, ConfiguracaoPeriodoInput.class, alias);
    }
}
