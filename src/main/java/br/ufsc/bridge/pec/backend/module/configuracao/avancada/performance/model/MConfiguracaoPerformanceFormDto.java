/*
 * Metadata companion for ConfiguracaoPerformanceFormDto that offers typed descriptors for
 * qtdRequisicoesSimultaneas and buscaCidadaoPorPropriedades, so validation code can name these
 * fields through shared constants rather than strings.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.avancada.performance.model;

import br.ufsc.bridge.metafy.MetaBean;
import br.ufsc.bridge.metafy.MetaField;

public class MConfiguracaoPerformanceFormDto extends MetaBean<ConfiguracaoPerformanceFormDto> {

    /**
     * Root instance with no parent, meant for referring to fields of a top-level form.
     */
    public static final MConfiguracaoPerformanceFormDto meta = new MConfiguracaoPerformanceFormDto();

    public final MetaField<Integer> qtdRequisicoesSimultaneas = createField(Integer.class, "qtdRequisicoesSimultaneas");
    /**
     * This descriptor is typed as the whole nested DTO, so it refers to the nested object as one
     * value, not to its inner properties.
     */
    public final MetaField<ConfiguracaoBuscaCidadaoPorPropriedadesDto> buscaCidadaoPorPropriedades = createField(ConfiguracaoBuscaCidadaoPorPropriedadesDto.class,
            "buscaCidadaoPorPropriedades");

    /**
     * The parent constructors nest this descriptor under an enclosing MetaBean, and the alias
     * variant gives it a distinct name there.
     */
    public MConfiguracaoPerformanceFormDto(MetaBean<?> parent) {
        super((MetaBean) parent, ConfiguracaoPerformanceFormDto.class);
    }

    public MConfiguracaoPerformanceFormDto(MetaBean<?> parent, String alias) {
        super((MetaBean) parent, ConfiguracaoPerformanceFormDto.class, alias);
    }

    public MConfiguracaoPerformanceFormDto() {
        super(ConfiguracaoPerformanceFormDto.class);
    }

}
