/*
 * Exposes the seven text properties of EncaminhamentoExternoImpressaoDto as typed MetaField
 * constants, built on MetaBean in the same way as MCidByCiapDto.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.plano.encaminhamento;

import br.ufsc.bridge.metafy.MetaBean;
import br.ufsc.bridge.metafy.MetaField;

/**
 * Metamodel of EncaminhamentoExternoImpressaoDto. Each name string must match a EncaminhamentoExternoImpressaoDto property exactly.
 */
public class MEncaminhamentoExternoImpressaoDto extends MetaBean<EncaminhamentoExternoImpressaoDto> {
    /**
     * A shared instance with no parent, created once when the class is loaded.
     */
    public static final MEncaminhamentoExternoImpressaoDto meta = new MEncaminhamentoExternoImpressaoDto();

    /**
     * Only constructor properties get fields here. The lateinit cidadao and
     * profissionalUnidadeSaudeImpressaoDto have none, so this metamodel cannot refer to them.
     */
    public final MetaField<String> encaminhamentoEspecialidade = this.createField(String.class, "encaminhamentoEspecialidade");
    public final MetaField<String> cidadaoClassificacaoRiscoEncaminhamento = this.createField(String.class, "cidadaoClassificacaoRiscoEncaminhamento");
    public final MetaField<String> encaminhamentoComplemento = this.createField(String.class, "encaminhamentoComplemento");
    public final MetaField<String> encaminhamentoMotivo = this.createField(String.class, "encaminhamentoMotivo");
    public final MetaField<String> encaminhamentoObservacao = this.createField(String.class, "encaminhamentoObservacao");
    /**
     * The two CID-10 fields use the same names as in MCidByCiapDto, matching the properties of the
     * same name in both DTOs.
     */
    public final MetaField<String> hipoteseDiagnosticoCodigoCid10 = this.createField(String.class, "hipoteseDiagnosticoCodigoCid10");
    public final MetaField<String> hipoteseDiagnosticoDescricaoCid10 = this.createField(String.class, "hipoteseDiagnosticoDescricaoCid10");

    public MEncaminhamentoExternoImpressaoDto() {
        super(EncaminhamentoExternoImpressaoDto.class);
    }

    /**
     * The parent and alias forms hand their arguments to MetaBean along with the described class.
     * The same seven fields are created whichever constructor is used.
     */
    public MEncaminhamentoExternoImpressaoDto(MetaBean<?> parent) {
        super(parent, EncaminhamentoExternoImpressaoDto.class);
    }

    public MEncaminhamentoExternoImpressaoDto(MetaBean<?> parent, String alias) {
        super(parent, EncaminhamentoExternoImpressaoDto.class, alias);
    }
}
