/*
 * Holds the sociodemographic block of the registration: yes/no flags, Long codes, lists of codes
 * and the occupation as a CBO 2002 code string.
 */
package br.ufsc.bridge.pec.backend.integration.model.transmissible;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The sociodemographic answers of the citizen.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class InformacoesSociodemograficasThriftDto {

    private Boolean statusFrequentaEscola;
    /**
     * Multi-choice answers are lists of Long codes.
     */
    private List<Long> responsavelPorCrianca;
    private Long situacaoMercadoTrabalhoCidadao;
    private Boolean statusPossuiPlanoSaudePrivado;
    private Boolean statusFrequentaBenzedeira;
    private Boolean statusParticipaGrupoComunitario;
    private Boolean statusMembroPovoComunidadeTradicional;
    private Long coPovoComunidadeTradicional;
    private Boolean statusTemAlgumaDeficiencia;
    private List<Long> deficienciasCidadao;
    private Long grauInstrucaoCidadao;
    private String ocupacaoCodigoCbo2002;
    private Long relacaoParentescoCidadao;
    /**
     * Each wish-to-inform flag is followed by its code; both are nullable and stored
     * independently.
     */
    private Boolean statusDesejaInformarIdentidadeGenero;
    private Long identidadeGeneroCidadao;
    private Boolean statusDesejaInformarOrientacaoSexual;
    private Long orientacaoSexualCidadao;
    /**
     * The socio-educational flag comes with a type code and a time code.
     */
    private Boolean statusAtendimentoSocioeducativo;
    private Long tipoAtendimentoSocioeducativo;
    private Long tempoAtendimentoSocioeducativo;
}
