/*
 * Lists professional attendances that share a prontuario group and calendar day with a reference
 * attendance, within one unit. getPage first reads the reference attendance's start time and group
 * code. It then uses both values to filter the second query and returns its first page under
 * default paging.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.command;

import static br.gov.bradebex.esus.model.res.q4.QAtendimento.atendimento;
import static br.gov.bradebex.esus.model.res.q4.QAtendimentoProfissional.atendimentoProfissional;
import static br.gov.bradebex.esus.model.res.q4.QProntuario.prontuario;
import static br.ufsc.bridge.pec.data.model.PageParams.DEFAULT;
import static br.ufsc.bridge.pec.data.wrapper.SpringQueryWrapper.wrap;
import static java.util.Objects.nonNull;

import br.gov.bradebex.esus.model.res.AtendimentoProfissional;
import br.ufsc.bridge.pec.data.DAO;

import java.time.ZoneId;
import java.util.Date;

import lombok.RequiredArgsConstructor;

import org.springframework.data.domain.Page;
import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
public class AtendimentosDoDiaPagingQuery {
    private final DAO dao;

    public Page<AtendimentoProfissional> getPage(final Long idAtendimento, final Long idUbs) {

        var tupla = dao.queryFactory()
                .select(
                        atendimento.dataHorarioInicio,
                        prontuario.coProntuarioGrupo
                )
                .from(atendimento)
                .join(prontuario).on(atendimento.prontuario().id.eq(prontuario.id))
                .where(atendimento.id.eq(idAtendimento))
                .fetchOne();

        // An unknown attendance id leaves the tuple null, so the method returns an empty page
        // without running the second query.
        if(nonNull(tupla)){
            // Only rows that have an end time are kept, which leaves out attendances still in
            // progress, and the rows are ordered by start time.
            var base = dao.queryFactory()
                    .selectFrom(atendimentoProfissional)
                    .join(atendimento)
                    .on(atendimentoProfissional.atendimento().id.eq(atendimento.id))
                    .join(prontuario)
                    .on(prontuario.id.eq(atendimento.prontuario().id))
                    .where(prontuario.coProntuarioGrupo
                            .eq(tupla.get(prontuario.coProntuarioGrupo)))
                    .where(atendimentoProfissional.dataHorarioInicio
                            .between(atStartOfDay(tupla.get(atendimento.dataHorarioInicio)), atEndOfDay(tupla.get(atendimento.dataHorarioInicio))))
                    .where(atendimentoProfissional.dataHorarioFim.isNotNull())
                    .where(atendimento.unidadeSaude().id.eq(idUbs))
                    .orderBy(atendimentoProfissional.dataHorarioInicio.asc());

            return wrap(base).fetchPage(DEFAULT);
        }

        return Page.empty();
    }

    /**
     * Day bounds use the server's default time zone. A reference start at 14:30 local time gives a
     * range from 00:00:00 to 23:59:59 of that local day, and between includes both ends.
     */
    private static Date atStartOfDay(Date date) {
        return Date.from(date.toInstant()
                .atZone(ZoneId.systemDefault())
                .toLocalDate()
                .atStartOfDay(ZoneId.systemDefault())
                .toInstant());
    }

    /**
     * Mirrors atStartOfDay in the same zone, turning the local date back into an instant at
     * 23:59:59 of that day.
     */
    private static Date atEndOfDay(Date date) {
        return Date.from(date.toInstant()
                .atZone(ZoneId.systemDefault())
                .toLocalDate()
                .atTime(23,59,59, 9999)
                .atZone(ZoneId.systemDefault())
                .toInstant());
    }
}
