/*
 * Builds a paged list of professional attendances in one unit, narrowed by optional filters from
 * the input: a citizen, a start-date range and a status. Each filter is added to the same base
 * query only when its value is present. The input's own page parameters decide which page is
 * returned.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.command;

import static br.gov.bradebex.esus.model.res.q4.QAtendimento.atendimento;
import static br.gov.bradebex.esus.model.res.q4.QAtendimentoProfissional.atendimentoProfissional;
import static br.gov.bradebex.esus.model.res.q4.QProntuario.prontuario;
import static br.ufsc.bridge.pec.data.wrapper.SpringQueryWrapper.wrap;
import static java.util.Objects.nonNull;

import br.gov.bradebex.esus.model.res.AtendimentoProfissional;
import br.gov.bradebex.esus.model.res.q4.QProntuario;
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.model.AtendimentosProfissionalQueryInput;
import br.ufsc.bridge.pec.data.DAO;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;

import lombok.RequiredArgsConstructor;

import org.springframework.data.domain.Page;
import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
public class AtendimentosProfissionalPagingQuery {
    private final DAO dao;

    public Page<AtendimentoProfissional> getPage(final AtendimentosProfissionalQueryInput filter,
                                                 final Long idUbs) {
        var base = dao.queryFactory()
                .selectFrom(atendimentoProfissional)
                .join(atendimento)
                .on(atendimento.id.eq(atendimentoProfissional.atendimento().id))
                .where(atendimento.unidadeSaude().id.eq(idUbs));

        // If has Cidadao, return all from the same Prontuario group (not only the cidadao's own one)
        if (filter.getCidadao() != null) {
            // A second alias is needed because the subquery joins prontuario to itself. One side
            // matches the citizen, the other stands for every prontuario in the same group, and
            // exists keeps attendances whose prontuario is among them.
            var prontuarioG = new QProntuario("prontuarioGrupo");

            // Querydsl's where adds the condition to the query it is called on, so base keeps each
            // filter without being reassigned.
            base.where(dao.queryFactory().from(prontuario)
                    .innerJoin(prontuarioG)
                    .on(prontuario.prontuarioGrupo().id.eq(prontuarioG.prontuarioGrupo().id))
                    .where(prontuario.cidadao().id.eq(filter.getCidadao()))
                    //Atendimentos que estao vinculados ao prontuario grupo do cidadao
                    .where(atendimento.prontuario().id.eq(prontuarioG.id)).exists());
        }

        //dataInicio filter
        if (nonNull(filter.getDataInicioBefore()) && nonNull(filter.getDataInicioAfter())) {
            // The range applies only when both bounds are set, so one bound alone is ignored. With
            // after on day A and before on day B, starts from 00:00:00 of A through 23:59:59 of B
            // match.
            base.where(atendimentoProfissional.dataHorarioInicio.between(
                    atStartOfDay(filter.getDataInicioAfter()),
                    atEndOfDay(filter.getDataInicioBefore())));
        }

        //status filter
        if(nonNull(filter.getStatus())){
            base.where(atendimentoProfissional.statusAtendimentoProfissional().id.eq(filter.getStatus().getId()));
        }


        return wrap(base).fetchPage(filter.getPageParams());
    }

    private static Date atStartOfDay(LocalDate date) {
        return Date.from(date.atStartOfDay(ZoneId.systemDefault()).toInstant());
    }

    private static Date atEndOfDay(LocalDate date) {
        return Date.from(date.atTime(23, 59, 59, 9999)
                .atZone(ZoneId.systemDefault())
                .toInstant());
    }
}
