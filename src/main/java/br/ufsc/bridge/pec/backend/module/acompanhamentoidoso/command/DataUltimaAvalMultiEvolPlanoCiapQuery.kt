/*
 * Works like the query built on atendimentoProcedimento, but reaches procedimento through
 * evolucaoPlanoCiap instead. It walks from the given prontuario to its group siblings by
 * coProntuarioGrupo, then to atendimento, atendimentoProfissional, evolucaoPlanoCiap and
 * procedimento. It keeps unsent attendances with status id 2 and the fixed codigoMS, and returns
 * the newest iniciadoEm.
 */
package br.ufsc.bridge.pec.backend.module.acompanhamentoidoso.command

import br.gov.bradebex.esus.model.res.q4.QAtendimento.atendimento as qAtendimento
import br.gov.bradebex.esus.model.res.q4.QAtendimentoProfissional.atendimentoProfissional as qAtendimentoProfissional
import br.gov.bradebex.esus.model.res.q4.QEvolucaoPlanoCiap.evolucaoPlanoCiap as qEvolucaoPlanoCiap
import br.gov.bradebex.esus.model.res.q4.QProntuario
import br.gov.bradebex.esus.model.res.q4.QProntuario.prontuario as qProntuario
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.procedimento.q4.QProcedimento.procedimento as qProcedimento
import java.time.Instant
import org.springframework.stereotype.Repository

/**
 * Query that fetches the start time (iniciadoEm) of the last unsent atendimento_profissional
 * in the prontuario group that has an evolucao_plano_ciap with procedimento codigoMS "0301090033"
 */
@Repository
class DataUltimaAvalMultiEvolPlanoCiapQuery(private val dao: DAO) {

    /**
     * Returns null if no attendance qualifies. If one attendance has two matching
     * evolucaoPlanoCiap rows, its time appears twice, but only the first row of the descending
     * order is returned.
     */
    fun execute(prontuarioId: Long): Instant? {
        // This separate alias lets the prontuario table be self-joined, so attendances of any
        // prontuario in the same group are reached.
        val prontuarioGrupo = QProntuario("prontuarioGrupo")

        // Inner joins mean an attendance with no evolucaoPlanoCiap row is never counted.
        return dao.queryFactory()
            .select(qAtendimentoProfissional.iniciadoEm)
            .from(qProntuario)
            .join(prontuarioGrupo).on(prontuarioGrupo.coProntuarioGrupo.eq(qProntuario.coProntuarioGrupo))
            .join(qAtendimento).on(qAtendimento.prontuario().id.eq(prontuarioGrupo.id))
            .join(qAtendimentoProfissional)
            .on(qAtendimentoProfissional.atendimento().id.eq(qAtendimento.id))
            .join(qEvolucaoPlanoCiap)
            .on(qEvolucaoPlanoCiap.atendimentoProfissional().id.eq(qAtendimentoProfissional.id))
            .join(qProcedimento).on(qEvolucaoPlanoCiap.procedimento().id.eq(qProcedimento.id))
            .where(qProntuario.id.eq(prontuarioId))
            .where(qAtendimentoProfissional.atendimentoEnviado.isFalse())
            .where(qAtendimentoProfissional.statusAtendimentoProfissional().id.eq(2L))
            .where(qProcedimento.codigoMS.eq("0301090033"))
            .orderBy(qAtendimentoProfissional.iniciadoEm.desc())
            .fetchFirst()
    }
}
