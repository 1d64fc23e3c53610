/*
 * Returns the BMI values recorded for a patient record within a date range, as numbers and oldest
 * first. The single query reaches measurements through every record that shares the given record's
 * group code, then through each visit on those records, each professional attendance of those
 * visits and that attendance's measurements. Values stored under sibling records in the group are
 * therefore included too.
 */
package br.ufsc.bridge.pec.backend.module.sdc.command

import br.gov.bradebex.esus.model.res.q4.QAtendimento
import br.gov.bradebex.esus.model.res.q4.QAtendimentoProfissional
import br.gov.bradebex.esus.model.res.q4.QMedicao
import br.gov.bradebex.esus.model.res.q4.QProntuario
import br.ufsc.bridge.pec.data.DAO
import com.querydsl.core.types.Predicate
import org.springframework.stereotype.Repository
import java.util.Date

@Repository
class ImcsByPeriodoQuery(private val dao: DAO) {
    fun execute(prontuarioId: Long, inicio: Date, fim: Date): List<Double> {
        val prontuarioGrupo = QProntuario("prontuarioGrupo")

        val query = dao.queryFactory()
                .select(QMedicao.medicao.valorImc)
                .from(QProntuario.prontuario)
                    .innerJoin(prontuarioGrupo)
                        .on(prontuarioGrupo.coProntuarioGrupo.eq(QProntuario.prontuario.coProntuarioGrupo))
                    .innerJoin(QAtendimento.atendimento)
                        .on(QAtendimento.atendimento.prontuario().id.eq(prontuarioGrupo.id))
                    .innerJoin(QAtendimentoProfissional.atendimentoProfissional)
                        .on(QAtendimentoProfissional.atendimentoProfissional.atendimento().id.eq(QAtendimento.atendimento.id))
                    .join(QMedicao.medicao)
                        .on(QMedicao.medicao.atendimentoProfissional().id.eq(QAtendimentoProfissional.atendimentoProfissional.id))

        // The range check uses SQL BETWEEN, so measurements taken exactly at inicio or at fim are
        // kept.
        val predicates = arrayOf<Predicate>(
                QProntuario.prontuario.id.eq(prontuarioId),
                QMedicao.medicao.dataHorario.between(inicio, fim),
                QMedicao.medicao.valorImc.isNotNull
        )

        return query.where(*predicates)
                .orderBy(QMedicao.medicao.dataHorario.asc())
                .fetch()
                .mapNotNull { it?.toDoubleOrNull() }
    }
}
