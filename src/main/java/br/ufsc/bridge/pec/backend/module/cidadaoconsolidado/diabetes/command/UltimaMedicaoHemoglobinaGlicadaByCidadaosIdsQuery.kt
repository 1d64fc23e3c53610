/*
 * Returns, per citizen, the value and date of the latest glycated hemoglobin exam result. Exam
 * requests are reached through the professional attendance where the result was recorded, across
 * every prontuario sharing the citizen's group code. Rows without a realization date are dropped
 * and the rest are sorted by that date. The map then keeps the last row per citizen.
 */
package br.ufsc.bridge.pec.backend.module.cidadaoconsolidado.diabetes.command

import br.gov.bradebex.esus.model.res.exame.q4.QExameDetalheHemoglobinaGlicada.exameDetalheHemoglobinaGlicada
import br.gov.bradebex.esus.model.res.exame.q4.QExameRequisitado.exameRequisitado
import br.gov.bradebex.esus.model.res.q4.QAtendimento.atendimento
import br.gov.bradebex.esus.model.res.q4.QAtendimentoProfissional.atendimentoProfissional
import br.gov.bradebex.esus.model.res.q4.QProntuario
import br.gov.bradebex.esus.model.res.q4.QProntuario.prontuario
import br.ufsc.bridge.pec.backend.common.util.DateUtils.asLocalDate
import br.ufsc.bridge.pec.backend.module.cidadaoconsolidado.diabetes.model.ExameBasicoConsolidadoDto
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Repository

@Repository
class UltimaMedicaoHemoglobinaGlicadaByCidadaosIdsQuery(
        private val dao: DAO
) {
    /**
     * Runs a single query for the whole id set. A citizen with no dated result is absent from the
     * map.
     */
    fun execute(cidadaosIds: Set<Long>): Map<Long, ExameBasicoConsolidadoDto> {
        // The alias separates the citizen's group lookup from the prontuario the attendances hang
        // on, since both read the same table.
        val prontuarioGrupo = QProntuario("prontuarioGrupo")

        // The two where calls are combined with AND. Excluding null dates means the ascending sort
        // and the overwrite in associate do not depend on where the database places nulls.
        return dao.queryFactory()
                .select(
                        prontuarioGrupo.cidadaoId,
                        exameDetalheHemoglobinaGlicada.hemoglobinaGlicada,
                        exameRequisitado.dataRealizacao
                )
                .from(prontuario)
                .join(prontuarioGrupo)
                    .on(prontuarioGrupo.coProntuarioGrupo.eq(prontuario.coProntuarioGrupo))
                .innerJoin(atendimento)
                    .on(atendimento.prontuarioId.eq(prontuario.id))
                .innerJoin(atendimentoProfissional)
                    .on(atendimentoProfissional.atendimentoId.eq(atendimento.id))
                .innerJoin(exameRequisitado)
                    .on(exameRequisitado.atendimentoProfissionalResultado().id.eq(atendimentoProfissional.id))
                .innerJoin(exameDetalheHemoglobinaGlicada)
                    .on(exameDetalheHemoglobinaGlicada.exameRequisitado().id.eq(exameRequisitado.id))
                .where(
                        prontuarioGrupo.cidadaoId.`in`(cidadaosIds)
                )
                .where(exameRequisitado.dataRealizacao.isNotNull)
                .orderBy(exameRequisitado.dataRealizacao.asc())
                .fetch()
                // ascending order: the latest exam per citizen overwrites earlier ones
                .associate {
                    // Example: for citizen 5, a result of 6.1 on day 2 and 7.0 on day 8 leave 5
                    // mapped to "7.0" on day 8. The number is stored as its string form.
                    it.get(prontuarioGrupo.cidadaoId)!! to ExameBasicoConsolidadoDto(
                            valor = it.get(exameDetalheHemoglobinaGlicada.hemoglobinaGlicada).toString(),
                            dataRealizacao = asLocalDate(it.get(exameRequisitado.dataRealizacao))
                    )
                }
    }
}
