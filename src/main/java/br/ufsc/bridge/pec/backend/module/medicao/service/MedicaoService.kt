/*
 * Reads measurements through the DAO's QueryDSL factory, and reads body-mass indexes through
 * ImcsByPeriodoQuery. A record reaches the measurements of every record that shares its group
 * code. The path is record, records of the group, attendances, professional attendances, then
 * measurements. The lookup by professional attendance ids returns an empty map for an empty id
 * collection without querying.
 */
package br.ufsc.bridge.pec.backend.module.medicao.service

import br.gov.bradebex.esus.model.res.Medicao
import br.gov.bradebex.esus.model.res.q4.QAtendimento
import br.gov.bradebex.esus.model.res.q4.QAtendimentoProfissional
import br.gov.bradebex.esus.model.res.q4.QMedicao
import br.gov.bradebex.esus.model.res.q4.QProntuario
import br.ufsc.bridge.pec.backend.module.medicao.model.MedicoesQueryInput
import br.ufsc.bridge.pec.backend.module.sdc.command.ImcsByPeriodoQuery
import br.ufsc.bridge.pec.data.DAO

import java.util.Date

import org.springframework.stereotype.Service

@Service
class MedicaoService(
    private val dao: DAO,
    private val imcsByPeriodoQuery: ImcsByPeriodoQuery,
) {

    /**
     * The body-mass indexes measured in the record's group in the period (both ends included),
     * oldest first.
     */
    fun getImcsByPeriodoQuery(prontuarioId: Long, inicio: Date, fim: Date): List<Double> =
        imcsByPeriodoQuery.execute(prontuarioId, inicio, fim)

    /**
     * The measurements of the record's group, in attendances not cancelled, oldest first.
     */
    fun getMedicoes(input: MedicoesQueryInput): List<Medicao> {
        // A second alias of the record table, so that the given record and the records of its
        // group join as separate rows.
        val prontuarioGrupo = QProntuario("prontuarioGrupo")
        val medicao = QMedicao.medicao
        val atendProf = QAtendimentoProfissional.atendimentoProfissional
        // Ordering by id after the date keeps measurements taken at the same instant in a stable
        // order.
        val query = dao.queryFactory().select(medicao)
            .from(QProntuario.prontuario)
            .join(prontuarioGrupo).on(prontuarioGrupo.coProntuarioGrupo.eq(QProntuario.prontuario.coProntuarioGrupo))
            .join(QAtendimento.atendimento).on(QAtendimento.atendimento.prontuario().id.eq(prontuarioGrupo.id))
            .join(atendProf).on(atendProf.atendimento().id.eq(QAtendimento.atendimento.id))
            .join(medicao).on(medicao.atendimentoProfissional().id.eq(atendProf.id))
            .where(QProntuario.prontuario.id.eq(input.prontuarioId))
            .where(atendProf.stCancelado.isFalse.or(atendProf.stCancelado.isNull))
            .orderBy(medicao.dataHorario.asc(), medicao.id.asc())
        // The optional filters are added to the already built query, and each added where is ANDed
        // with the conditions above.
        if (input.somenteMedicoesAnteriores) query.where(medicao.medicaoAnterior.isTrue)
        // The end is inclusive, so a measurement taken exactly at dataFim is kept; with no dataFim
        // there is no upper bound.
        input.dataFim?.let { query.where(medicao.dataHorario.loe(Date.from(it))) }
        return query.fetch()
    }

    /**
     * The measurements recorded in each professional attendance, by its id.
     */
    fun getMedicoesByAtendimentoProfissionalIds(ids: Collection<Long>): Map<Long, List<Medicao>> =
        if (ids.isEmpty()) emptyMap()
        else dao.queryFactory().selectFrom(QMedicao.medicao)
            .where(QMedicao.medicao.atendimentoProfissional().id.`in`(ids))
            .orderBy(QMedicao.medicao.dataHorario.asc(), QMedicao.medicao.id.asc())
            .fetch()
            .groupBy { it.atendimentoProfissional.id }
}
