/*
 * Typed property descriptors for InicializacaoCertificadoDto, used by
 * InicializacaoCertificadoQuery to bind selected columns to DTO properties, including those of the
 * nested credentials.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.municipal.certificado.model;

import br.ufsc.bridge.metafy.MetaBean;
import br.ufsc.bridge.metafy.MetaField;

public class MInicializacaoCertificadoDto extends MetaBean<InicializacaoCertificadoDto> {

    public static final MInicializacaoCertificadoDto meta = new MInicializacaoCertificadoDto();
    /**
     * Boxed Boolean descriptors mapped onto the DTO's primitive boolean fields.
     */
    public final MetaField<Boolean> rndsHabilitado = createField(Boolean.class, "rndsHabilitado");
    public final MetaField<Boolean> cadsusHabilitado = createField(Boolean.class, "cadsusHabilitado");
    public final MetaField<Boolean> farmaciaHabilitado = createField(Boolean.class, "farmaciaHabilitado");
    public final MetaField<Boolean> sinanHabilitado = createField(Boolean.class, "sinanHabilitado");
    public final MetaField<Boolean> esusRegulacaoHabilitado = createField(Boolean.class, "esusRegulacaoHabilitado");
    /**
     * Left null until credenciais() creates it.
     */
    private MCredenciaisCertificadoDto credenciais;

    public MInicializacaoCertificadoDto() {
        super(InicializacaoCertificadoDto.class);
    }

    public MInicializacaoCertificadoDto(MetaBean<?> parent) {
        super(parent, InicializacaoCertificadoDto.class);
    }

    public MInicializacaoCertificadoDto(MetaBean<?> parent, String alias) {
        super(parent, InicializacaoCertificadoDto.class, alias);
    }

    /**
     * Created on first call and then reused, so repeated calls return the same descriptor. It is
     * nested under this bean with alias credenciais, matching the DTO property that receives the
     * credential columns.
     */
    public MCredenciaisCertificadoDto credenciais() {
        if (credenciais == null) {
            credenciais = new MCredenciaisCertificadoDto(this, "credenciais");
        }
        return credenciais;
    }

}
