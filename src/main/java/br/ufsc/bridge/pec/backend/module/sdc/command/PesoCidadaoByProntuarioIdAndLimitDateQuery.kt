/*
 * Looks up the latest weight recorded for a patient record within a look-back window that ends at
 * the current time. Like the BMI query, it joins through every record sharing the record's group
 * code, then their visits, professional attendances and measurements. It keeps rows taken at or
 * after the window start that have a weight set, and takes the first row in newest-first order.
 */
package br.ufsc.bridge.pec.backend.module.sdc.command

import br.gov.bradebex.esus.model.res.q4.QAtendimento
import br.gov.bradebex.esus.model.res.q4.QAtendimentoProfissional
import br.gov.bradebex.esus.model.res.q4.QMedicao
import br.gov.bradebex.esus.model.res.q4.QProntuario
import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Repository
import java.time.LocalDateTime
import java.time.temporal.ChronoUnit

@Repository
class PesoCidadaoByProntuarioIdAndLimitDateQuery(private val dao: DAO) {
    fun execute(
            prontuarioId: Long,
            valueLimit: Long = 1,
            chronoUnit: ChronoUnit = ChronoUnit.YEARS,
    ): Double? {
        val prontuarioGrupo = QProntuario("prontuarioGrupo")
        // The window start comes from the server clock at call time. With the defaults, a call at
        // 10:00 looks back to 10:00 on the same calendar day one year earlier, and goe keeps a
        // measurement taken exactly at that instant.
        val dataLimite = DateUtils.asDate(LocalDateTime.now().minus(valueLimit, chronoUnit))

        // The newest measurement in the window that has a weight is taken.
        val pesoString = dao.queryFactory().select(QMedicao.medicao.valorPeso)
                .from(QProntuario.prontuario)
                .innerJoin(prontuarioGrupo)
                .on(prontuarioGrupo.coProntuarioGrupo.eq(QProntuario.prontuario.coProntuarioGrupo))
                .innerJoin(QAtendimento.atendimento)
                .on(QAtendimento.atendimento.prontuario().id.eq(prontuarioGrupo.id))
                .innerJoin(QAtendimentoProfissional.atendimentoProfissional)
                .on(QAtendimentoProfissional.atendimentoProfissional.atendimento().id.eq(QAtendimento.atendimento.id))
                .join(QMedicao.medicao)
                .on(QMedicao.medicao.atendimentoProfissional().id.eq(QAtendimentoProfissional.atendimentoProfissional.id))
                .where(
                        QProntuario.prontuario.id.eq(prontuarioId)
                                .and(
                                   QMedicao.medicao.dataHorario.goe(dataLimite)
                                 )
                                .and(QMedicao.medicao.valorPeso.isNotNull)
                 )
                .orderBy(QMedicao.medicao.dataHorario.desc())
                .fetchFirst()

        return pesoString.notNull { it.toDouble() }
    }
}
