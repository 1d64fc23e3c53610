/*
 * Looks up an attendance by uuid, then runs a second existence query for a vaccination linked to
 * its id. Returns null when no attendance matches.
 */
package br.ufsc.bridge.pec.backend.module.rnds.command

import br.gov.bradebex.esus.model.res.q4.QAtendimentoProfissional.atendimentoProfissional
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.vacinacao.q4.QVacinacao.vacinacao
import org.springframework.stereotype.Repository
import org.springframework.transaction.annotation.Transactional

/**
 * The professional attendance of an RNDS envio, by its unique code (uuid): its id, the professional's CNS and whether
 * a vaccination was recorded in it.
 */
@Repository
class AtendimentoProfissionalRndsQuery(private val dao: DAO) {

    data class AtendimentoProfissionalRndsDto(val id: Long, val cnsProfissional: String?, val hasVacinacao: Boolean)

    /**
     * Both queries run in one read-only transaction.
     */
    @Transactional(readOnly = true)
    fun execute(coUnicoAtendProf: String): AtendimentoProfissionalRndsDto? =
        dao.queryFactory()
            .select(atendimentoProfissional.id, atendimentoProfissional.lotacao().profissional().cns)
            .from(atendimentoProfissional)
            .where(atendimentoProfissional.uuid.eq(coUnicoAtendProf))
            .fetchFirst()
            ?.let {
                /**
                 * The id is a selected primary key, so the !! holds for any returned row.
                 */
                val id = it.get(atendimentoProfissional.id)!!
                /**
                 * selectOne with fetchFirst only tests for a row and returns null when there is
                 * none. Several vaccinations still give true.
                 */
                val hasVacinacao = dao.queryFactory().selectOne().from(vacinacao)
                    .where(vacinacao.atendProf().id.eq(id)).fetchFirst() != null
                AtendimentoProfissionalRndsDto(id, it.get(atendimentoProfissional.lotacao().profissional().cns), hasVacinacao)
            }
}
