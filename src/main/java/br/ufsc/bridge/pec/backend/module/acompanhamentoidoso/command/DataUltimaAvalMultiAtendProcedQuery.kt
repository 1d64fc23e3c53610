/*
 * Finds the newest start time among professional attendances in the same prontuario group as the
 * given prontuario, counting only attendances that have a procedure row with a fixed codigoMS. It
 * runs one QueryDSL query through the injected DAO. The joins go from the given prontuario to
 * every prontuario sharing its coProntuarioGrupo, then to atendimento, atendimentoProfissional,
 * atendimentoProcedimento and procedimento. The filters keep unsent attendances with status id 2,
 * and the result is sorted newest first.
 */
package br.ufsc.bridge.pec.backend.module.acompanhamentoidoso.command

import br.gov.bradebex.esus.model.res.q4.QAtendimento.atendimento as qAtendimento
import br.gov.bradebex.esus.model.res.q4.QAtendimentoProcedimento.atendimentoProcedimento as qAtendimentoProcedimento
import br.gov.bradebex.esus.model.res.q4.QAtendimentoProfissional.atendimentoProfissional as qAtendimentoProfissional
import br.gov.bradebex.esus.model.res.q4.QProntuario
import br.gov.bradebex.esus.model.res.q4.QProntuario.prontuario as qProntuario
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.procedimento.q4.QProcedimento.procedimento as qProcedimento
import java.time.Instant
import org.springframework.stereotype.Repository

/**
 * Query that fetches the start time (iniciadoEm) of the last unsent atendimento_profissional
 * in the prontuario group that has an atendimento_procedimento with procedimento codigoMS "0301090033"
 */
@Repository
class DataUltimaAvalMultiAtendProcedQuery(private val dao: DAO) {
    /**
     * Returns null when nothing matches, including an unknown prontuarioId. Several matching
     * procedure rows on one attendance repeat its time, but fetchFirst over the descending order
     * keeps only the top one, so times 09:00, 10:30 and 10:30 give 10:30.
     */
    fun execute(prontuarioId: Long): Instant? {
        // A second alias is needed to join the prontuario table to itself. With only qProntuario,
        // both sides would be the same row and siblings in the group would never be reached.
        val prontuarioGrupo = QProntuario("prontuarioGrupo")

        // Every join is inner, so attendances with no procedure row are dropped. A null
        // coProntuarioGrupo matches nothing under SQL equality and gives null.
        return dao.queryFactory()
            .select(qAtendimentoProfissional.iniciadoEm)
            .from(qProntuario)
            .join(prontuarioGrupo).on(prontuarioGrupo.coProntuarioGrupo.eq(qProntuario.coProntuarioGrupo))
            .join(qAtendimento).on(qAtendimento.prontuario().id.eq(prontuarioGrupo.id))
            .join(qAtendimentoProfissional)
            .on(qAtendimentoProfissional.atendimento().id.eq(qAtendimento.id))
            .join(qAtendimentoProcedimento)
            .on(qAtendimentoProcedimento.atendimentoProfissional().id.eq(qAtendimentoProfissional.id))
            .join(qProcedimento).on(qAtendimentoProcedimento.procedimento().id.eq(qProcedimento.id))
            .where(qProntuario.id.eq(prontuarioId))
            .where(qAtendimentoProfissional.atendimentoEnviado.isFalse())
            .where(qAtendimentoProfissional.statusAtendimentoProfissional().id.eq(2L))
            .where(qProcedimento.codigoMS.eq("0301090033"))
            .orderBy(qAtendimentoProfissional.iniciadoEm.desc())
            .fetchFirst()
    }
}
