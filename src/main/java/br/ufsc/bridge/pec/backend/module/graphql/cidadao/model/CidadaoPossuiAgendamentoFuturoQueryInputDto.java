/*
 * Holds the citizen id and reference date that CidadaoQueryResolver.hasAgendamentoFuturo receives
 * and passes unchanged to CidadaoService.hasAgendamentoFuturo; the constructor and setters store
 * whatever they get without checking it.
 */
package br.ufsc.bridge.pec.backend.module.graphql.cidadao.model;

import java.time.LocalDate;

public class CidadaoPossuiAgendamentoFuturoQueryInputDto {

    private Long id;
    private LocalDate dataReferencia;

    public Long getId() {
        return id;
    }

    public LocalDate getDataReferencia() {
        return dataReferencia;
    }

    public void setId(final Long id) {
        this.id = id;
    }

    public void setDataReferencia(final LocalDate dataReferencia) {
        this.dataReferencia = dataReferencia;
    }

    public CidadaoPossuiAgendamentoFuturoQueryInputDto(final Long id, final LocalDate dataReferencia) {
        this.id = id;
        this.dataReferencia = dataReferencia;
    }
}
