/*
 * Exposes each property of ConfiguracaoCertificadoDto as a typed MetaField, with one shared root
 * instance and constructors for nesting under a parent MetaBean, optionally under an alias.
 */
package br.ufsc.bridge.pec.backend.module.graphql.configuracao.municipal.certificado.model;

import br.ufsc.bridge.metafy.MetaBean;
import br.ufsc.bridge.metafy.MetaField;

public class MConfiguracaoCertificadoDto extends MetaBean<ConfiguracaoCertificadoDto> {

    public static final MConfiguracaoCertificadoDto meta = new MConfiguracaoCertificadoDto();

    /**
     * Field names are strings repeating the DTO property names, so renaming a DTO field needs the
     * matching string changed here as well.
     */
    public final MetaField<Long> municipioId = createField(Long.class, "municipioId");

    /**
     * Typed as Boolean although the DTO holds primitive booleans.
     */
    public final MetaField<Boolean> rndsHabilitado = createField(Boolean.class, "rndsHabilitado");
    public final MetaField<Boolean> cadsusHabilitado= createField(Boolean.class, "cadsusHabilitado");
    public final MetaField<Boolean> farmaciaHabilitado = createField(Boolean.class, "farmaciaHabilitado");
    public final MetaField<Boolean> sinanHabilitado = createField(Boolean.class, "sinanHabilitado");
    public final MetaField<Boolean> esusRegulacaoHabilitado = createField(Boolean.class, "esusRegulacaoHabilitado");

    public MConfiguracaoCertificadoDto() {
        super(ConfiguracaoCertificadoDto.class);
    }

    public MConfiguracaoCertificadoDto(MetaBean<?> parent) {
        super(parent, ConfiguracaoCertificadoDto.class);
    }

    public MConfiguracaoCertificadoDto(MetaBean<?> parent, String alias) {
        super(parent, ConfiguracaoCertificadoDto.class, alias);
    }
}
