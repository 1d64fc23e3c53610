/*
 * Every question about a citizen's vaccines goes through the single query in registros, and
 * callers differ only in the predicate they pass: aplicacoes for applied doses, aprazamentos for
 * scheduled ones. Sorting, limiting and matching happen in memory on the returned lists, not in
 * the database. The overdue check takes today from the injected Clock, so the day it compares
 * against can be fixed through that clock.
 */
package br.ufsc.bridge.pec.backend.integration

import br.gov.bradebex.esus.model.res.q4.QAtendimentoProfissional
import br.gov.bradebex.esus.model.res.q4.QProntuario
import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.integration.model.VacinacaoUltimaVacinaDto
import br.ufsc.bridge.pec.backend.integration.model.VacinacaoUltimaVacinaFilter
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.select
import br.ufsc.bridge.pec.model.enums.TipoRegistroVacinacaoDbEnum
import br.ufsc.bridge.pec.model.loteimuno.q4.QImunobiologico
import br.ufsc.bridge.pec.model.vacinacao.q4.QDoseImunobiologico
import br.ufsc.bridge.pec.model.vacinacao.q4.QRegistroVacinacao
import br.ufsc.bridge.pec.model.vacinacao.q4.QVacinacao

import com.querydsl.core.types.Predicate
import com.querydsl.core.types.dsl.BooleanExpression

import java.time.Clock
import java.time.LocalDate

import org.springframework.stereotype.Service
import org.springframework.transaction.annotation.Transactional

/**
 * The citizen's recent vaccines, read from the vaccination records of every record of the
 * citizen's group (cancelled attendances left out): the last applications, the last scheduling,
 * and whether a scheduled dose is overdue (its date passed with no application of that dose after
 * the day it was scheduled).
 */
@Service
class VacinacaoIntegrationEsusService(
    private val dao: DAO,
    private val clock: Clock,
) {

    /**
     * Used both by the predicates and by the join in registros, so a criterio built from it
     * filters the joined registro rows.
     */
    private val registro = QRegistroVacinacao.registroVacinacao

    /**
     * Sorts every application of the group by dataAplicacao, newest first, and keeps at most
     * three; with fewer records the list is shorter, and ties keep query order because sortedWith
     * is stable.
     */
    @Transactional(readOnly = true)
    fun loadUltimasTresVacinasAplicadas(filtro: VacinacaoUltimaVacinaFilter): List<VacinacaoUltimaVacinaDto> =
        registros(filtro.prontuarioId, aplicacoes())
            .sortedWith(compareByDescending<VacinacaoUltimaVacinaDto> { it.dataAplicacao })
            .take(3)

    /**
     * The scheduling with the latest dataAprazamento, or null when there is none; the !! holds
     * because aprazamentos drops rows with a null date.
     */
    @Transactional(readOnly = true)
    fun loadUltimaVacinaAprazada(filtro: VacinacaoUltimaVacinaFilter): VacinacaoUltimaVacinaDto? =
        registros(filtro.prontuarioId, aprazamentos()).maxByOrNull { it.dataAprazamento!! }

    @Transactional(readOnly = true)
    fun hasVacinaAtrasada(filtro: VacinacaoUltimaVacinaFilter): Boolean {
        // isBefore below is strict, so a dose scheduled for today is not yet overdue.
        val hoje = LocalDate.now(clock)
        // Loaded once and reused for every scheduled dose checked below.
        val aplicacoes = registros(filtro.prontuarioId, aplicacoes())
        // A scheduling is overdue when its date is before today and no application has the same
        // immunobiological and dose with a date strictly after the scheduling's dataRegistro.
        // Example: registered on day 2 for day 10, today day 15. An application on day 2 does not
        // clear it, but one on day 3 does.
        return registros(filtro.prontuarioId, aprazamentos()).any { aprazada ->
            aprazada.dataAprazamento!!.isBefore(hoje) && aplicacoes.none { aplicada ->
                aplicada.imunobiologicoId == aprazada.imunobiologicoId &&
                    aplicada.doseId == aprazada.doseId &&
                    aplicada.dataAplicacao!!.isAfter(aprazada.dataRegistro)
            }
        }
    }

    /**
     * Applications are of type APLICACAO with a non-null dataAplicacao, which is what lets callers
     * use dataAplicacao!!.
     */
    private fun aplicacoes(): BooleanExpression =
        registro.idTipoRegistroVacinacao.eq(TipoRegistroVacinacaoDbEnum.APLICACAO.id).and(registro.dataAplicacao.isNotNull)

    /**
     * Schedulings are of type APRAZAMENTO with a non-null dataAprazamento, which is what lets
     * callers use dataAprazamento!!.
     */
    private fun aprazamentos(): BooleanExpression =
        registro.idTipoRegistroVacinacao.eq(TipoRegistroVacinacaoDbEnum.APRAZAMENTO.id).and(registro.dataAprazamento.isNotNull)

    /**
     * Starts from prontuarioId and reaches every prontuario sharing its coProntuarioGrupo, then
     * their vaccinations and records. It keeps records whose attendance is not cancelled (false or
     * null) and that match criterio. The joins are inner, so a record without an immunobiological,
     * a dose or an attendance is left out.
     */
    private fun registros(prontuarioId: Long, criterio: Predicate): List<VacinacaoUltimaVacinaDto> {
        val prontuario = QProntuario.prontuario
        // A second alias of the same entity is needed because prontuario is joined to itself
        // through coProntuarioGrupo.
        val prontuarioGrupo = QProntuario("prontuarioGrupo")
        val vacinacao = QVacinacao.vacinacao
        val atendProf = QAtendimentoProfissional.atendimentoProfissional
        val imunobiologico = QImunobiologico.imunobiologico
        val dose = QDoseImunobiologico.doseImunobiologico
        val projecao = select(VacinacaoUltimaVacinaDto::class) {
            bind(imunobiologico.id, VacinacaoUltimaVacinaDto::imunobiologicoId)
            bind(imunobiologico.nome, VacinacaoUltimaVacinaDto::imunobiologicoNome)
            bind(imunobiologico.sigla, VacinacaoUltimaVacinaDto::imunobiologicoSigla)
            bind(dose.id, VacinacaoUltimaVacinaDto::doseId)
            bind(dose.nome, VacinacaoUltimaVacinaDto::doseNome)
            bind(dose.sigla, VacinacaoUltimaVacinaDto::doseSigla)
            bind(registro.dataAplicacao, VacinacaoUltimaVacinaDto::dataAplicacao)
            bind(registro.dataAprazamento, VacinacaoUltimaVacinaDto::dataAprazamento)
            // dataRegistro is the attendance's end date-time, cut to a LocalDate by
            // DateUtils.asLocalDate.
            convert(cbind(atendProf.dataHorarioFim, VacinacaoUltimaVacinaDto::dataRegistro)) { DateUtils.asLocalDate(it) }
        }
        return dao.queryFactory().select(projecao)
            .from(prontuario)
            .join(prontuarioGrupo).on(prontuarioGrupo.coProntuarioGrupo.eq(prontuario.coProntuarioGrupo))
            .join(vacinacao).on(vacinacao.idProntuario.eq(prontuarioGrupo.id))
            .join(registro).on(registro.idVacinacao.eq(vacinacao.id))
            .join(registro.imunobiologico(), imunobiologico)
            .join(registro.doseImunobiologico(), dose)
            .join(vacinacao.atendProf(), atendProf)
            .where(prontuario.id.eq(prontuarioId))
            .where(atendProf.stCancelado.isFalse.or(atendProf.stCancelado.isNull))
            .where(criterio)
            .fetch()
    }
}
