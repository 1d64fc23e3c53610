/*
 * Supplies derived GraphQL fields of an agenda closure. Start and end are converted to LocalDate
 * through DateUtils, the reason field exposes the linked reason's name, and especifique passes the
 * free-text reason through unchanged.
 */
package br.ufsc.bridge.pec.backend.module.graphql.fechamento;

import br.ufsc.bridge.pec.backend.common.util.DateUtils;
import br.ufsc.bridge.pec.model.agenda.FechamentoAgenda;

import graphql.kickstart.tools.GraphQLResolver;

import java.time.LocalDate;

import org.springframework.stereotype.Component;

@Component
public class FechamentoAgendaResolver implements GraphQLResolver<FechamentoAgenda> {

    public LocalDate dataInicial(FechamentoAgenda fechamentoAgenda) {
        return DateUtils.asLocalDate(fechamentoAgenda.getInicio());
    }

    public LocalDate dataFinal(FechamentoAgenda fechamentoAgenda) {
        return DateUtils.asLocalDate(fechamentoAgenda.getFim());
    }

    public String motivo(FechamentoAgenda fechamentoAgenda) {
        // A closure without a linked reason yields null instead of failing on the missing entity.
        if (fechamentoAgenda.getMotivoFechamento() != null) return fechamentoAgenda.getMotivoFechamento().getNome();
        else return null;
    }

    public String especifique(FechamentoAgenda fechamentoAgenda) {
        return fechamentoAgenda.getTextoMotivo();
    }
}
