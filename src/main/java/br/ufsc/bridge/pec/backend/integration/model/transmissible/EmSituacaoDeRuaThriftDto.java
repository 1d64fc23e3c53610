/*
 * Holds the street-situation block: flags, numeric codes and lists of codes, with free text for
 * the institution and the relative visited.
 */
package br.ufsc.bridge.pec.backend.integration.model.transmissible;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The block of a citizen living in the street.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class EmSituacaoDeRuaThriftDto {

    private Boolean statusSituacaoRua;
    private Long tempoSituacaoRua;
    private Boolean statusRecebeBeneficio;
    private Boolean statusPossuiReferenciaFamiliar;
    private Long quantidadeAlimentacoesAoDiaSituacaoRua;
    /**
     * Lists of Long codes allow several choices per question; a null list differs from an empty
     * one.
     */
    private List<Long> origemAlimentoSituacaoRua;
    private Boolean statusAcompanhadoPorOutraInstituicao;
    private String outraInstituicaoQueAcompanha;
    private Boolean statusTemAcessoHigienePessoalSituacaoRua;
    private List<Long> higienePessoalSituacaoRua;
    private Boolean statusVisitaFamiliarFrequentemente;
    private String grauParentescoFamiliarFrequentado;
}
