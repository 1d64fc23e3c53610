/*
 * Computes a gestational age for each HistoricoDto from a dum date and the record's
 * dataAtendimento. Recent records take dum from the QMedicao rows of idAtendRecente. Other records
 * read a time-dimension id from the earliest matching QFatoAtendimentoIndividual row and convert
 * it to a Date. A historico gets an entry only when a dum is found and the day span is within
 * MAX_DIAS_GESTACAO. Each key runs its own query, so a batch costs one query per historico.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader

import br.gov.bradebex.esus.model.res.q4.QMedicao
import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.backend.module.historicoclinico.model.HistoricoDto
import br.ufsc.bridge.pec.backend.module.historicoclinico.model.IdadeGestacionalDto
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.relatorio.atendimentoindividual.q4.QFatoAtendimentoIndividual
import br.ufsc.bridge.platform.validation.rules.CpfRule
import org.springframework.stereotype.Component
import java.util.Date

@Component
class IdadeGestacionalByCpfCnsLoader(private val dao: DAO) :
    Loader<HistoricoDto, IdadeGestacionalDto> {

    /**
     * Inclusive upper bound in days: 294 days is exactly 42 weeks.
     */
    val MAX_DIAS_GESTACAO = 294

    override fun execute(historicos: Set<HistoricoDto>): Map<HistoricoDto, IdadeGestacionalDto> {
        val idadeGestacionalByHistorico = mutableMapOf<HistoricoDto, IdadeGestacionalDto>()

        historicos.forEach { historico ->
            var dum: Date? = null
            if (historico.isAtendRecente) {
                // Takes the latest non-null dum among that attendance's measurements and stays
                // null when there are none.
                dum =
                    dao.queryFactory()
                        .select(QMedicao.medicao.dum)
                        .from(QMedicao.medicao)
                        .where(
                            QMedicao.medicao
                                .atendimentoProfissional()
                                .id
                                .eq(historico.idAtendRecente)
                        )
                        .fetch()
                        .filterNotNull()
                        .maxOrNull()
            } else {
                // Matches fact rows whose nuUuidFicha equals codigoUnicoRegistro; the citizen
                // filter below is added to this same query.
                val query =
                    dao.queryFactory()
                        .select(QFatoAtendimentoIndividual.fatoAtendimentoIndividual.dimensaoTempoDum().id)
                        .from(QFatoAtendimentoIndividual.fatoAtendimentoIndividual)
                        .where(
                            QFatoAtendimentoIndividual.fatoAtendimentoIndividual.nuUuidFicha.eq(
                                historico.codigoUnicoRegistro
                            )
                        )

                // filters by CPF when the value is a valid CPF, otherwise by CNS
                historico.cpfCnsCidadao.notNull { cpfCns ->
                    val validateByCpfOrCns =
                        if (CpfRule.isValid(cpfCns)) {
                            QFatoAtendimentoIndividual.fatoAtendimentoIndividual.nuCPFCidadao
                        } else {
                            QFatoAtendimentoIndividual.fatoAtendimentoIndividual.nuCNS
                        }
                    // Querydsl's where combines this predicate with AND alongside the UUID filter;
                    // a null cpfCns skips it, leaving only the UUID condition.
                    query.where(validateByCpfOrCns.eq(cpfCns))
                }

                // Ordering by ascending nuAtendimento with fetchFirst picks the lowest-numbered
                // attendance; with no match, dum stays null.
                query
                    .orderBy(QFatoAtendimentoIndividual.fatoAtendimentoIndividual.nuAtendimento.asc())
                    .fetchFirst()
                    .notNull { id -> dum = DateUtils.parseIdDimTempoToDate(id) }
            }

            dum.notNull {
                val diasGestacao = DateUtils.daysBetweenDates(dum, Date.from(historico.dataAtendimento))
                // For example, a dum 280 days before dataAtendimento is stored as 280 days, while
                // 300 days exceeds 294 and the historico is omitted.
                if (diasGestacao <= MAX_DIAS_GESTACAO) {
                    idadeGestacionalByHistorico[historico] =
                        IdadeGestacionalDto.diasToIdadeGestacionalDto(diasGestacao)!!
                }
            }
        }

        return idadeGestacionalByHistorico
    }
}
