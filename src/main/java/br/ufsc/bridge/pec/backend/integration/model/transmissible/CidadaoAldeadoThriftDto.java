/*
 * Holds the village-resident block of the registration as nullable fields. The all-args
 * constructor takes them in declaration order, so reordering the fields changes its parameter
 * order.
 */
package br.ufsc.bridge.pec.backend.integration.model.transmissible;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The block of a citizen living in an indigenous village (aldeia). Dates are epoch milliseconds.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class CidadaoAldeadoThriftDto {

    private Boolean stCidadaoAldeado;
    private String nomeTradicional;
    private String responsavelLegal;
    private Integer localOcorrenciaNascimento;
    private Long aldeiaNascimento;
    private Long dataReconhecimento;
    private Integer funcaoSocial;
    private String unidadeDaFunai;
    private Integer livro;
    private Integer folha;
    /**
     * numCadastroUnico is a String, so any leading zeros are kept.
     */
    private String numCadastroUnico;
    private Long dataEmissao;
    private String numeroDneUf;
    private Long dataAusencia;
    private Long dataRetorno;
}
