/*
 * Metafy meta model for ConfiguracaoHorusFormDto: each public field names one DTO property by its
 * Java type and property name. The shared static instance serves as the root model, and the other
 * constructors pass a parent meta bean and an optional alias through to MetaBean.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.conexao.model;

import br.ufsc.bridge.metafy.MetaBean;
import br.ufsc.bridge.metafy.MetaField;

import java.time.Instant;

/**
 * meta model object class for ConfiguracaoHorusFormDto bean class.
 */
public class MConfiguracaoHorusFormDto extends MetaBean<ConfiguracaoHorusFormDto> {
    /**
     * Created once when the class loads and shared by all callers that need the root model.
     */
    public static final MConfiguracaoHorusFormDto meta = new MConfiguracaoHorusFormDto();

    /**
     * Each property string repeats a DTO field name, so renaming a field in the DTO needs the same
     * rename here.
     */
    public final MetaField<Long> id = createField(Long.class, "id");
    public final MetaField<Boolean> habilitado = createField(Boolean.class, "habilitado");
    public final MetaField<Integer> intervalo = createField(Integer.class, "intervalo");
    public final MetaField<Instant> desabilitadoAteData = createField(Instant.class, "desabilitadoAteData");

    /**
     * Field initializers run after this super call, so createField sees a fully built MetaBean.
     */
    public MConfiguracaoHorusFormDto() {
        super(ConfiguracaoHorusFormDto.class);
    }

    public MConfiguracaoHorusFormDto(final MetaBean<?> parent) {
        super(parent, ConfiguracaoHorusFormDto.class);
    }

    public MConfiguracaoHorusFormDto(final MetaBean<?> parent, final String alias) {
        super(parent, ConfiguracaoHorusFormDto.class, alias);
    }

}
