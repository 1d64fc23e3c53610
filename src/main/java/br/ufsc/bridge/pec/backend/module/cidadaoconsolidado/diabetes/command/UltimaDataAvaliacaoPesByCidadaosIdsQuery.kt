/*
 * Gets, for each given citizen, the date of their latest professional attendance that records
 * procedure codigoMS "0301040095" through a CIAP plan evolution. Rows come back sorted by end time
 * and are folded into a map, so the last row for a citizen wins.
 */
package br.ufsc.bridge.pec.backend.module.cidadaoconsolidado.diabetes.command

import br.gov.bradebex.esus.model.res.q4.QAtendimento.atendimento
import br.gov.bradebex.esus.model.res.q4.QAtendimentoProfissional.atendimentoProfissional
import br.gov.bradebex.esus.model.res.q4.QEvolucaoPlanoCiap.evolucaoPlanoCiap
import br.gov.bradebex.esus.model.res.q4.QProntuario
import br.gov.bradebex.esus.model.res.q4.QProntuario.prontuario
import br.ufsc.bridge.pec.backend.common.util.DateUtils.asLocalDate
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.procedimento.q4.QProcedimento.procedimento
import org.springframework.stereotype.Repository
import java.time.LocalDate

@Repository
class UltimaDataAvaliacaoPesByCidadaosIdsQuery(
        private val dao: DAO
) {
    /**
     * Runs a single query for the whole id set. A citizen with no matching row has no entry in the
     * map; they are not mapped to null.
     */
    fun execute(cidadaosIds: Set<Long>): Map<Long, LocalDate?> {
        // A second alias of the same table is needed because prontuario is already in the from
        // clause. The citizen filter uses this alias, so attendances on any prontuario in the same
        // group count.
        val prontuarioGrupo = QProntuario("prontuarioGrupo")
        return dao.queryFactory()
                .select(
                        prontuarioGrupo.cidadaoId,
                        atendimentoProfissional.dataHorarioFim
                )
                .from(prontuario)
                .join(prontuarioGrupo)
                    .on(prontuarioGrupo.coProntuarioGrupo.eq(prontuario.coProntuarioGrupo))
                .join(atendimento)
                    .on(atendimento.prontuarioId.eq(prontuario.id))
                .join(atendimentoProfissional)
                    .on(atendimentoProfissional.atendimentoId.eq(atendimento.id))
                .join(evolucaoPlanoCiap)
                    .on(evolucaoPlanoCiap.atendimentoProfissional().id.eq(atendimentoProfissional.id))
                .innerJoin(procedimento)
                    .on(procedimento.id.eq(evolucaoPlanoCiap.procedimento().id))
                .where(
                        prontuarioGrupo.cidadaoId.`in`(cidadaosIds).and(
                                procedimento.codigoMS.eq("0301040095")
                        )
                )
                .orderBy(atendimentoProfissional.dataHorarioFim.asc())
                .fetch()
                // ascending order: the latest date per citizen overwrites earlier ones
                .associate {
                    // Example: citizen 7 with attendances ending on day 3 and day 9 is sorted day
                    // 3 then day 9, and associate keeps day 9. The in filter excludes null ids, so
                    // !! holds.
                    it.get(prontuarioGrupo.cidadaoId)!! to asLocalDate(
                            it.get(atendimentoProfissional.dataHorarioFim))
                }
    }
}
