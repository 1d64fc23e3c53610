/*
 * Lombok's @Data supplies the getters, setters, equals, hashCode and toString, and @Metafy pairs
 * the class with MImportacaoCnesDto, whose name strings follow these property names.
 */
package br.ufsc.bridge.pec.backend.module.graphql.cnes.model;

import br.ufsc.bridge.metafy.Metafy;

import java.time.Instant;

import lombok.Data;

/**
 * One CNES import of a municipality: when it ran, who ran it, its process and how many records it
 * created or updated.
 */
@Data
@Metafy
public class ImportacaoCnesDto {

    private Long id;

    private Instant dataImportacao;

    /**
     * The counts are boxed Integers, so a count that was never set stays null rather than zero.
     */
    private Integer equipesAtualizadas;

    private Integer equipesNovas;

    private Integer lotacoesAtualizadas;

    private Integer lotacoesNovas;

    private Integer profissionaisAtualizados;

    private Integer profissionaisNovos;

    private Integer unidadesSaudeAtualizadas;

    private Integer unidadesSaudeNovas;

    private Long profissionalId;

    private Long processoId;

    private Long municipioId;

}
