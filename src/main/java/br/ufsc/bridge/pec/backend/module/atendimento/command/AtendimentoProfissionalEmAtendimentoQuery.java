/*
 * Finds the professional-attendance row that links one attendance to an access id, matched as
 * either lotacao or estagio, with status id 1. exists reduces that lookup to a yes/no answer.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.command;

import static br.gov.bradebex.esus.model.res.q4.QAtendimentoProfissional.atendimentoProfissional;
import static java.util.Objects.nonNull;

import br.gov.bradebex.esus.model.res.AtendimentoProfissional;
import br.ufsc.bridge.pec.data.DAO;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
public class AtendimentoProfissionalEmAtendimentoQuery {
    private final DAO dao;

    public AtendimentoProfissional execute(final Long atendimentoId, final Long acessoId) {
        // Querydsl's fetchOne returns null when no row matches, which is the case exists tests,
        // and throws if several rows match.
        return dao.queryFactory()
                .selectFrom(atendimentoProfissional)
                .where(atendimentoProfissional.atendimento().id.eq(atendimentoId))
                .where(atendimentoProfissional.lotacao().id.eq(acessoId).or(
                        atendimentoProfissional.estagio().id.eq(acessoId)))
                .where(atendimentoProfissional.statusAtendimentoProfissional().id.eq(1L))
                .fetchOne();
    }

    public Boolean exists(final Long atendimentoId, final Long acessoId) {
        return nonNull(this.execute(atendimentoId, acessoId));
    }
}
