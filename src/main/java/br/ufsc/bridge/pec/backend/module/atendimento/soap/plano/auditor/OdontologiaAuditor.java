/*
 * Turns a dental (odontologia) input into audit detail labels by running a fixed chain of
 * label-and-condition pairs on a single DetalhesAuditoriaEventoFieldListBuilder.
 * getFieldListBuilder first works out which optional parts of the input are present, then calls
 * the private static helpers for those parts. Each helper appends to the builder it receives and
 * returns nothing. The helpers scan lists with anyMatch, so a condition depends only on whether at
 * least one matching entry exists, not on how many. The class holds no fields, so its state never
 * carries from one call to the next.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.auditor;

import br.gov.bradebex.esus.enums.TipoParteBucalEnum;
import br.ufsc.bridge.pec.backend.integration.model.DetalhesAuditoriaEventoFieldListBuilder;
import br.ufsc.bridge.pec.backend.module.atendimento.odonto.model.OdontologiaInput;
import br.ufsc.bridge.pec.backend.module.atendimento.odonto.model.ParteBucalEnum;

import java.util.Objects;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

@Component
public class OdontologiaAuditor {

    /**
     * Works in two phases: the appliance, retainer and prosthesis labels are always added, then
     * section helpers run only for sections whose data is present. Example: an input with only
     * proteseTotalSuperior set gives true conditions for "Prótese" and "Total superior" and false
     * for the other three, and no helper runs because every list is empty or null and periodontia
     * is null.
     */
    public DetalhesAuditoriaEventoFieldListBuilder getFieldListBuilder(OdontologiaInput odontologia) {

        // A null input yields a fresh builder with nothing added, so callers never get null back.
        if (odontologia == null) return new DetalhesAuditoriaEventoFieldListBuilder();

        // isNotEmpty treats null and empty lists alike, so these flags also keep the helpers from
        // streaming a null list, which they do without checking.
        var hasEvolucaoDente = CollectionUtils.isNotEmpty(odontologia.getEvolucoesDente());
        var hasEvolucaoProcedimento = CollectionUtils.isNotEmpty(odontologia.getEvolucoesProcedimentoOdonto());
        var hasTecidoMole = CollectionUtils.isNotEmpty(odontologia.getTecidosMoles());
        var hasPeriodontia = odontologia.getPeriodontia() != null;
        // The && short-circuits, so getEvolucoes is only read when periodontia exists; the
        // requireNonNull calls in the sextant helper therefore never fail when reached from here.
        var hasEvolucaoPeriodontia = hasPeriodontia && CollectionUtils.isNotEmpty(odontologia.getPeriodontia().getEvolucoes());

        var builder = new DetalhesAuditoriaEventoFieldListBuilder();

        // The "Prótese" condition is the OR of the two conditions that follow it, so this parent
        // label is true whenever either total prosthesis is set.
        builder
                .add("Possui aparelho")
                .ifTrue(odontologia.getAparelho() != null)
                .add("Possui contenção")
                .ifTrue(odontologia.getContencao() != null)
                .add("Prótese")
                .ifTrue(odontologia.getProteseTotalInferior() != null || odontologia.getProteseTotalSuperior() != null)
                .add("Total superior")
                .ifTrue(odontologia.getProteseTotalSuperior() != null)
                .add("Total inferior")
                .ifTrue(odontologia.getProteseTotalInferior() != null);

        if (hasEvolucaoDente) {
            getDentesFieldListBuilder(builder, odontologia);
        }

        // Arcada, supranumerary and other-location entries all come from the same
        // procedure-evolution list, so one presence check gates all three helpers.
        if (hasEvolucaoProcedimento) {
            getArcadasFieldListBuilder(builder, odontologia);
            getSupranumerariosFieldListBuilder(builder, odontologia);
            getOutrosLocaisFieldListBuilder(builder, odontologia);
        }

        if (hasTecidoMole) {
            getTecidosMolesFieldListBuilder(builder, odontologia);
        }

        if (hasEvolucaoPeriodontia) {
            getSextantesFieldListBuilder(builder, odontologia);
        }

        // The periogram labels need only the periodontia object, not its evolutions, so this runs
        // even when the sextant helper above was skipped.
        if (hasPeriodontia) {
            getPeriogramaFieldListBuilder(builder, odontologia);
        }

        return builder;
    }


    /**
     * Scans the tooth evolutions once per label; the procedure and observation conditions count
     * only entries whose parte bucal is of type DENTE. Every entry needs a non-null parte bucal,
     * since getTipoParteBucal is called on it without a check.
     */
    private static void getDentesFieldListBuilder(DetalhesAuditoriaEventoFieldListBuilder builder, OdontologiaInput odontologia) {
        builder
                .add("Condições - Dente")
                .ifTrue(odontologia.getEvolucoesDente().stream()
                        .anyMatch(input -> TipoParteBucalEnum.DENTE.equals(input.getParteBucal().getTipoParteBucal()) &&
                                CollectionUtils.isNotEmpty(input.getSituacoesFace()) ||
                                CollectionUtils.isNotEmpty(input.getSituacoesRaiz())))
                .add("Procedimentos - Dente")
                .ifTrue(odontologia.getEvolucoesDente().stream()
                        .anyMatch(input -> TipoParteBucalEnum.DENTE.equals(input.getParteBucal().getTipoParteBucal()) &&
                                CollectionUtils.isNotEmpty(input.getProcedimentos())))
                .add("Observações - Dente")
                .ifTrue(odontologia.getEvolucoesDente().stream()
                        .anyMatch(input -> TipoParteBucalEnum.DENTE.equals(input.getParteBucal().getTipoParteBucal()) &&
                                StringUtils.isNotBlank(input.getObservacao())));
    }

    /**
     * Follows the tooth pattern over the procedure-evolution list, matching entries of type
     * ARCADA; observations that are empty or only whitespace do not count, because isNotBlank
     * rejects them.
     */
    private static void getArcadasFieldListBuilder(DetalhesAuditoriaEventoFieldListBuilder builder, OdontologiaInput odontologia) {
        builder
                .add("Procedimentos - Arcada")
                .ifTrue(odontologia.getEvolucoesProcedimentoOdonto().stream()
                        .anyMatch(input -> TipoParteBucalEnum.ARCADA.equals(input.getParteBucal().getTipoParteBucal()) &&
                                CollectionUtils.isNotEmpty(input.getProcedimentos())))
                .add("Observações - Arcada")
                .ifTrue(odontologia.getEvolucoesProcedimentoOdonto().stream()
                        .anyMatch(input -> TipoParteBucalEnum.ARCADA.equals(input.getParteBucal().getTipoParteBucal()) &&
                                StringUtils.isNotBlank(input.getObservacao())));
    }

    /**
     * The first condition asks only whether any supranumerary entry exists, regardless of its
     * procedures or observation, so it can be true while the other two are false.
     */
    private static void getSupranumerariosFieldListBuilder(DetalhesAuditoriaEventoFieldListBuilder builder, OdontologiaInput odontologia) {
        builder
                .add(" Local - Supranumerário")
                .ifTrue(odontologia.getEvolucoesProcedimentoOdonto().stream()
                        .anyMatch(input -> TipoParteBucalEnum.SUPRANUMERARIO.equals(input.getParteBucal().getTipoParteBucal())))
                .add("Procedimentos - Supranumerário")
                .ifTrue(odontologia.getEvolucoesProcedimentoOdonto().stream()
                        .anyMatch(input -> TipoParteBucalEnum.SUPRANUMERARIO.equals(input.getParteBucal().getTipoParteBucal()) &&
                                CollectionUtils.isNotEmpty(input.getProcedimentos())))
                .add("Observações - Supranumerário")
                .ifTrue(odontologia.getEvolucoesProcedimentoOdonto().stream()
                        .anyMatch(input -> TipoParteBucalEnum.SUPRANUMERARIO.equals(input.getParteBucal().getTipoParteBucal()) &&
                                StringUtils.isNotBlank(input.getObservacao())));
    }

    /**
     * Unlike the other helpers, this compares the parte bucal value itself with
     * ParteBucalEnum.OUTROS instead of its type, so an entry with a null parte bucal simply fails
     * to match here.
     */
    private static void getOutrosLocaisFieldListBuilder(DetalhesAuditoriaEventoFieldListBuilder builder, OdontologiaInput odontologia) {
        builder
                .add("Procedimentos - Outros locais")
                .ifTrue(odontologia.getEvolucoesProcedimentoOdonto().stream()
                        .anyMatch(input -> ParteBucalEnum.OUTROS.equals(input.getParteBucal()) &&
                                CollectionUtils.isNotEmpty(input.getProcedimentos())))
                .add("Observações - Outros locais")
                .ifTrue(odontologia.getEvolucoesProcedimentoOdonto().stream()
                        .anyMatch(input -> ParteBucalEnum.OUTROS.equals(input.getParteBucal()) &&
                                StringUtils.isNotBlank(input.getObservacao())));
    }

    /**
     * Lesion characteristics count when either the characteristics list is non-empty or the
     * symptom description is non-blank; the parentheses keep both alternatives inside the
     * TECIDO_MOLE type test. Example: one TECIDO_MOLE entry with only a Cid10 set makes the Cid10
     * condition true and the other three false.
     */
    private static void getTecidosMolesFieldListBuilder(DetalhesAuditoriaEventoFieldListBuilder builder, OdontologiaInput odontologia) {
        builder
                .add("Procedimentos - Tecidos moles e duros")
                .ifTrue(odontologia.getTecidosMoles().stream()
                        .anyMatch(input -> TipoParteBucalEnum.TECIDO_MOLE.equals(input.getParteBucal().getTipoParteBucal()) &&
                                CollectionUtils.isNotEmpty(input.getProcedimentos())))
                .add("Cid10 - Tecidos moles e duros")
                .ifTrue(odontologia.getTecidosMoles().stream()
                        .anyMatch(input -> TipoParteBucalEnum.TECIDO_MOLE.equals(input.getParteBucal().getTipoParteBucal()) &&
                                input.getCid10() != null))
                .add("Características de lesão - Tecidos moles e duros")
                .ifTrue(odontologia.getTecidosMoles().stream()
                        .anyMatch(input -> TipoParteBucalEnum.TECIDO_MOLE.equals(input.getParteBucal().getTipoParteBucal()) &&
                                (CollectionUtils.isNotEmpty(input.getCaracteristicasLesao()) ||
                                        StringUtils.isNotBlank(input.getDescricaoSintomatologia()))))
                .add("Observações - Tecidos moles e duros")
                .ifTrue(odontologia.getTecidosMoles().stream()
                        .anyMatch(input -> TipoParteBucalEnum.TECIDO_MOLE.equals(input.getParteBucal().getTipoParteBucal()) &&
                                StringUtils.isNotBlank(input.getObservacao())));
    }

    /**
     * Called only when periodontia and its evolutions are both present, so the requireNonNull
     * checks pass on that path; the second condition reads the same list without them.
     */
    private static void getSextantesFieldListBuilder(DetalhesAuditoriaEventoFieldListBuilder builder, OdontologiaInput odontologia) {
        builder
                .add("Procedimentos - Sextante")
                .ifTrue(Objects.requireNonNull(Objects.requireNonNull(odontologia.getPeriodontia()).getEvolucoes()).stream()
                        .anyMatch(input -> TipoParteBucalEnum.SEXTANTE.equals(input.getParteBucal().getTipoParteBucal()) &&
                                CollectionUtils.isNotEmpty(input.getProcedimentos())))
                .add("Observações - Sextante")
                .ifTrue(odontologia.getPeriodontia().getEvolucoes().stream()
                        .anyMatch(input -> TipoParteBucalEnum.SEXTANTE.equals(input.getParteBucal().getTipoParteBucal()) &&
                                StringUtils.isNotBlank(input.getObservacao())));
    }

    /**
     * The simplified-record observation is read only after && confirms the simplified record is
     * non-null. The complete periogram and its observation are tested independently, so an
     * observation can be reported with no complete-periogram entries.
     */
    private static void getPeriogramaFieldListBuilder(DetalhesAuditoriaEventoFieldListBuilder builder, OdontologiaInput odontologia) {
        builder
                .add("Registro Periodontal Simplificado")
                .ifTrue(Objects.requireNonNull(odontologia.getPeriodontia()).getPeriogramaSimplificado() != null)
                .add("Observação no Registro Periodontal Simplificado")
                .ifTrue(odontologia.getPeriodontia().getPeriogramaSimplificado() != null
                        && StringUtils.isNotBlank(odontologia.getPeriodontia().getPeriogramaSimplificado().getObservacao()))
                .add("Registro no Periograma Completo")
                .ifTrue(CollectionUtils.isNotEmpty(odontologia.getPeriodontia().getPeriogramaCompleto()))
                .add("Observação no Registro no Periograma Completo")
                .ifTrue(StringUtils.isNotBlank(odontologia.getPeriodontia().getObservacaoPeriogramaCompleto()));
    }
}
