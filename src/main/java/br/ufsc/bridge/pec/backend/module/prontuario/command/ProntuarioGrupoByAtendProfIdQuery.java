/*
 * Looks up the group record for one professional attendance. The query joins
 * attendance-professional to attendance, then to the attendance's record, then to the row named by
 * that record's group column, and selects only that last row.
 */
package br.ufsc.bridge.pec.backend.module.prontuario.command;

import static br.gov.bradebex.esus.model.res.q4.QAtendimento.atendimento;
import static br.gov.bradebex.esus.model.res.q4.QAtendimentoProfissional.atendimentoProfissional;
import static br.gov.bradebex.esus.model.res.q4.QProntuario.prontuario;

import br.gov.bradebex.esus.model.res.Prontuario;
import br.gov.bradebex.esus.model.res.q4.QProntuario;
import br.ufsc.bridge.pec.data.DAO;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ProntuarioGrupoByAtendProfIdQuery {

    @Autowired
    private DAO dao;

    public Prontuario execute(Long atendimentoProfissionalId) {
        // A second alias of the record table is needed because the table is joined twice, once as
        // the attendance's record and once as its group; reusing the static `prontuario` path
        // would merge the two joins.
        QProntuario prontuarioGrupo = new QProntuario("prontuarioGrupo");

        return dao.queryFactory()
                .query()
                .select(prontuarioGrupo)
                .from(atendimentoProfissional)
                .join(atendimento)
                .on(atendimento.id.eq(atendimentoProfissional.atendimentoId))
                .join(prontuario)
                .on(prontuario.id.eq(atendimento.prontuarioId))
                .join(prontuarioGrupo)
                .on(prontuarioGrupo.id.eq(prontuario.coProntuarioGrupo))
                .where(atendimentoProfissional.id.eq(atendimentoProfissionalId))
                .fetchOne();
    }
}
