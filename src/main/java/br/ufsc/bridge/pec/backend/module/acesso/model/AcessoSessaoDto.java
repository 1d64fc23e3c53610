/*
 * Serializable session snapshot of one access, filled by AtorPapel2AcessoSessaoDtoConverter;
 * Lombok generates its accessors, equals and hashCode.
 */
package br.ufsc.bridge.pec.backend.module.acesso.model;

import br.ufsc.bridge.pec.model.papel.TipoAtorPapel;
import br.ufsc.bridge.pec.model.unidadesaude.TipoEstabelecimentoEnum;

import java.io.Serializable;

import lombok.Data;

/**
 * The access (AtorPapel) that the logged-in user works under, as kept in the session: its kind and
 * the unit, team, CBO and place that the access rules read. Fields that do not apply to the kind of
 * access stay null.
 */
@Data
public class AcessoSessaoDto implements Serializable {

    /**
     * Kept fixed so serialized sessions still match after compatible field changes.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Id of the AtorPapel the snapshot was taken from.
     */
    private Long id;
    private TipoAtorPapel tipoAcesso;

    private Long unidadeSaudeId;
    private String unidadeSaudeCnes;
    private String unidadeSaudeNome;
    /**
     * Derived from the unit's type and subtype MS codes; estabelecimentoSaudeTipoCoMs keeps the
     * type code alone.
     */
    private TipoEstabelecimentoEnum tipoEstabelecimento;
    private Long estabelecimentoSaudeTipoCoMs;
    private EstabelecimentoSaude estabelecimentoSaude;

    private Long equipeId;
    private String equipeIne;

    private Long cboId;
    private String cboCodigo2002;

    /**
     * Set on a trainee's access: the lotação of the supervisor.
     */
    private Long lotacaoSupervisoraId;

    /**
     * Comes from the unit's Localidade for a lotação or estágio, or from the município of a
     * municipal manager.
     */
    private Long municipioId;
    private String municipioIbge;
    /**
     * Set for state managers from their UF and for others from the município's UF.
     */
    private Long ufId;

    /**
     * The constant is the receiver, so a null tipoAcesso gives false instead of failing.
     */
    public boolean isGestorEstadual() {
        return TipoAtorPapel.GESTOR_ESTADUAL.equals(this.tipoAcesso);
    }

    public boolean isGestorMunicipal() {
        return TipoAtorPapel.GESTOR_MUNICIPAL.equals(this.tipoAcesso);
    }

    /**
     * What the session keeps of the access's health unit.
     */
    @Data
    public static class EstabelecimentoSaude implements Serializable {

        private static final long serialVersionUID = 1L;

        private Boolean utilizaSisAB;
    }
}
