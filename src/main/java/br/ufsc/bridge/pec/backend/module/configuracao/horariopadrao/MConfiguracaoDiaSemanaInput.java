/*
 * Metadata companion for the weekday input bean, giving typed descriptors for the weekday and the
 * list of period inputs. The string names must match the bean's property names.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.horariopadrao;

import br.ufsc.bridge.metafy.MetaBean;
import br.ufsc.bridge.metafy.MetaField;
import br.ufsc.bridge.metafy.MetaList;
import br.ufsc.bridge.pec.model.enums.DiaSemanaEnum;

public class MConfiguracaoDiaSemanaInput extends MetaBean<ConfiguracaoDiaSemanaInput> {

    /**
     * Root instance for paths starting at this input bean.
     */
    public static final MConfiguracaoDiaSemanaInput meta = new MConfiguracaoDiaSemanaInput();

    public final MetaField<DiaSemanaEnum> diaSemana = createField(DiaSemanaEnum.class, "diaSemana");

    public final MetaList<ConfiguracaoPeriodoInput> periodos = createList("periodos");

    public MConfiguracaoDiaSemanaInput() {
        super(ConfiguracaoDiaSemanaInput.class);
    }

    /**
     * Nests this descriptor under a parent bean so its paths continue from the parent.
     */
    public MConfiguracaoDiaSemanaInput(MetaBean<?> parent) {
        super(parent, ConfiguracaoDiaSemanaInput.class);
    }

    /**
     * Same nesting, but under an explicit alias.
     */
    public MConfiguracaoDiaSemanaInput(MetaBean<?> parent, String alias) {
        super(parent, ConfiguracaoDiaSemanaInput.class, alias);
    }
}
