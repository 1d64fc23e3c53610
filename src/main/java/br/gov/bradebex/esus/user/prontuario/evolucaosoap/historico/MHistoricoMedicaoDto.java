/*
 * Metadata companion to HistoricoMedicaoDto, with one MetaField per DTO property, each built from
 * the property's type and exact name. The static meta instance serves as the root, while the
 * parent constructors let the same description hang under another MetaBean, optionally with an
 * alias.
 */
package br.gov.bradebex.esus.user.prontuario.evolucaosoap.historico;

import br.ufsc.bridge.metafy.MetaBean;
import br.ufsc.bridge.metafy.MetaField;

@SuppressWarnings("all")
public class MHistoricoMedicaoDto extends MetaBean<HistoricoMedicaoDto> {

    /**
     * One shared root instance, built at class load with no parent.
     */
    @SuppressWarnings("all")
    public static final MHistoricoMedicaoDto meta = new MHistoricoMedicaoDto();

    /**
     * These name strings must match HistoricoMedicaoDto's property names exactly, so a renamed or
     * added property needs its entry here too.
     */
    public final MetaField<String> altura = createField(String.class, "altura");
    public final MetaField<String> peso = createField(String.class, "peso");
    public final MetaField<String> imc = createField(String.class, "imc");
    public final MetaField<String> perimetroCefalico = createField(String.class, "perimetroCefalico");
    public final MetaField<String> perimetroDaPanturrilha = createField(String.class, "perimetroDaPanturrilha");
    public final MetaField<String> circunferenciaAbdominal = createField(String.class, "circunferenciaAbdominal");
    public final MetaField<String> pressaoArterial = createField(String.class, "pressaoArterial");
    public final MetaField<String> frequenciaRespiratoria = createField(String.class, "frequenciaRespiratoria");
    public final MetaField<String> frequenciaCardiaca = createField(String.class, "frequenciaCardiaca");
    public final MetaField<String> temperatura = createField(String.class, "temperatura");
    public final MetaField<String> saturacaoO2 = createField(String.class, "saturacaoO2");
    public final MetaField<String> glicemiaCapilar = createField(String.class, "glicemiaCapilar");
    public final MetaField<String> tipoGlicemiaDescricao = createField(String.class, "tipoGlicemiaDescricao");

    @SuppressWarnings("all")
    public MHistoricoMedicaoDto() {
        super(HistoricoMedicaoDto.class);
    }

    @SuppressWarnings("all")
    public MHistoricoMedicaoDto(final MetaBean<?> parent) {
        // The parent is cast to raw MetaBean before it reaches the super constructor; the
        // annotation silences the unchecked warnings this causes.
        super((MetaBean) parent, HistoricoMedicaoDto.class);
    }

    @SuppressWarnings("all")
    public MHistoricoMedicaoDto(final MetaBean<?> parent, final String alias) {
        super((MetaBean) parent, HistoricoMedicaoDto.class, alias);
    }
}
