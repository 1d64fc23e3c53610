/*
 * Decides, for each key, whether a professional attendance counts as pre-attendance. One batched
 * query covers all keys. The first element of a key is the professional-attendance id that is
 * looked up. The second is a fallback type id passed to
 * TipoRegistroHistoricoClinicoEnum.getEnumById.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.pec

import br.gov.bradebex.esus.model.res.q4.QAtendimento
import br.gov.bradebex.esus.model.res.q4.QAtendimentoProfissional
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.backend.module.historicoclinico.model.TipoRegistroHistoricoClinicoEnum
import br.ufsc.bridge.pec.data.DAO

import org.springframework.stereotype.Component

/**
 * Verifica se o atendimento profissional é de um pré-atendimento ou referente a uma escuta inicial.
 */
@Component
class IsPreAtendimentoOuEscutaInicialByAtendProfIdLoader(
    private val dao: DAO,
) : Loader<Pair<Long?, Long?>, TipoRegistroHistoricoClinicoEnum?> {

    override fun execute(keys: Set<Pair<Long?, Long?>>): Map<Pair<Long?, Long?>, TipoRegistroHistoricoClinicoEnum?> {
        // Null first elements are dropped from the IN list. Each row pairs a
        // professional-attendance id with the agendado relation of its parent Atendimento.
        val sq = dao.queryFactory()
            .select(
                QAtendimento.atendimento.agendado(),
                QAtendimentoProfissional.atendimentoProfissional.id,
            )
            .from(QAtendimento.atendimento)
            .innerJoin(QAtendimentoProfissional.atendimentoProfissional)
            .on(QAtendimentoProfissional.atendimentoProfissional.atendimento().id.eq(QAtendimento.atendimento.id))
            .where(QAtendimentoProfissional.atendimentoProfissional.id.`in`(keys.mapNotNull { it.first }))
            .fetch()

        // Each key is searched linearly in the rows. A non-null agendado id gives PRE_ATENDIMENTO.
        // No matching row, or no agendado id, falls back to the second element. For example, (10,
        // 5) with agendado id 7 gives PRE_ATENDIMENTO, and (null, 5) gives getEnumById(5).
        return keys.associateWith { key ->
            sq.find { it.get(QAtendimentoProfissional.atendimentoProfissional.id) == key.first }
                ?.get(QAtendimento.atendimento.agendado())?.id
                ?.let { TipoRegistroHistoricoClinicoEnum.PRE_ATENDIMENTO }
                ?: TipoRegistroHistoricoClinicoEnum.getEnumById(key.second)
        }
    }
}
