/*
 * Builds the pregnancy and puerperium indicators of the consolidated citizen. preNatalPuerperio
 * runs first and yields one PreNatalPuerperioConsolidadoDto per citizen with a current pre-natal.
 * The other public methods take a set of those DTOs and fetch one batch of attendances,
 * measurements, visits, mart exams or vaccines. They then place each item in the pregnancy or
 * puerperium window through PreNatalPuerperioConsolidadoUtils. The clock only dates an ongoing
 * pregnancy when judging the third trimester.
 */
package br.ufsc.bridge.pec.backend.module.cidadaoconsolidado.prenatalpuerperio.service

import br.gov.bradebex.esus.model.res.q4.QAtendimentoProfissionalPreNatal.atendimentoProfissionalPreNatal as qAtendProfPreNatal
import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.module.atendimento.command.AtendimentoProfissionalByCidadaosIdsQuery
import br.ufsc.bridge.pec.backend.module.atendimento.prenatal.service.PreNatalService
import br.ufsc.bridge.pec.backend.module.cbo.service.CboService
import br.ufsc.bridge.pec.backend.module.acompanhamentocondicaosaude.common.GESTANTE_PUERPERA_IMUNOBIOLOGICOS_IDS
import br.ufsc.bridge.pec.backend.module.cidadaoconsolidado.command.FatoVacinacaoVacinaByCidadaosIdsQuery
import br.ufsc.bridge.pec.backend.module.cidadaoconsolidado.command.MedicoesByCidadaosIdsQuery
import br.ufsc.bridge.pec.backend.module.cidadaoconsolidado.prenatalpuerperio.model.AtendimentosPreNatalPuerperioConsolidadoDto
import br.ufsc.bridge.pec.backend.module.cidadaoconsolidado.prenatalpuerperio.model.ExameRealizadoPreNatalConsolidadoStatusEnum
import br.ufsc.bridge.pec.backend.module.cidadaoconsolidado.prenatalpuerperio.model.ExamesRealizadosPreNatalConsolidadoDto
import br.ufsc.bridge.pec.backend.module.cidadaoconsolidado.prenatalpuerperio.model.MedicoesPreNatalConsolidadoDto
import br.ufsc.bridge.pec.backend.module.cidadaoconsolidado.prenatalpuerperio.model.PreNatalPuerperioConsolidadoDto
import br.ufsc.bridge.pec.backend.module.cidadaoconsolidado.prenatalpuerperio.model.VisitasDomiciliaresPreNatalPuerperioConsolidadoDto
import br.ufsc.bridge.pec.backend.module.cidadaoconsolidado.prenatalpuerperio.utils.PreNatalPuerperioConsolidadoUtils
import br.ufsc.bridge.pec.backend.module.visitadomiciliar.command.VisitasDomiciliaresByCidadaosIdsQuery
import br.ufsc.bridge.pec.backend.module.visitadomiciliar.model.VisitasDomiciliaresQueryInput
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.relatorio.FatoVacinacaoVacina
import br.ufsc.bridge.pec.model.relatorio.q4.QFatoCidadaoPec.fatoCidadaoPec as qFatoCidadaoPec
import br.ufsc.bridge.pec.model.relatorio.q4.QMartGestantePuerpera.martGestantePuerpera as qMartGestantePuerpera
import java.time.Clock
import java.time.LocalDate
import org.springframework.stereotype.Service

/**
 * The pregnancy and puerperium part of the consolidated citizen: the current pre-natal of each pregnant or puerperal
 * citizen, and what happened in it (attendances, measurements, home visits, vaccines) counted over the pregnancy or
 * the 42 days after its outcome. The exams come from the pregnant/puerperal mart, which records them per trimester.
 */
@Service
class PreNatalPuerperioConsolidadoService(
    private val preNatalService: PreNatalService,
    private val cboService: CboService,
    private val atendimentoProfissionalByCidadaosIdsQuery: AtendimentoProfissionalByCidadaosIdsQuery,
    private val medicoesByCidadaosIdsQuery: MedicoesByCidadaosIdsQuery,
    private val visitasDomiciliaresByCidadaosIdsQuery: VisitasDomiciliaresByCidadaosIdsQuery,
    private val fatoVacinacaoVacinaByCidadaosIdsQuery: FatoVacinacaoVacinaByCidadaosIdsQuery,
    private val dao: DAO,
    private val clock: Clock,
) {

    /** Citizens neither pregnant nor in the puerperium have no entry. */
    fun preNatalPuerperio(cidadaosIds: Set<Long>): Map<Long, PreNatalPuerperioConsolidadoDto> {
        // One pre-natal per citizen, keyed by citizen id; citizens absent here are absent from the
        // result.
        val preNatais = preNatalService.getPreNatalGestantePuerperaByCidadaosIds(cidadaosIds)
        // One grouped query finds the earliest attendance start of every pre-natal at once. Column
        // 1 is the min aggregate, read as java.util.Date. A pre-natal with no attendance has no
        // key, so its dataPrimeiroAtendimentoPreNatal stays null.
        val primeiroAtendimentoByCoUnicoPreNatal = dao.queryFactory()
            .select(qAtendProfPreNatal.coUnicoPreNatal, qAtendProfPreNatal.atendProf().dataHorarioInicio.min())
            .from(qAtendProfPreNatal)
            .where(qAtendProfPreNatal.coUnicoPreNatal.`in`(preNatais.values.map { it.coUnicoPreNatal }))
            .groupBy(qAtendProfPreNatal.coUnicoPreNatal)
            .fetch()
            .associate { it.get(qAtendProfPreNatal.coUnicoPreNatal) to it.get(1, java.util.Date::class.java) }
        // mapValues keeps the citizen keys. The pregnancy start comes from PreNatalService, and
        // the outcome date is converted to LocalDate.
        return preNatais.mapValues { (cidadaoId, preNatal) ->
            PreNatalPuerperioConsolidadoDto(
                cidadaoId = cidadaoId,
                dataInicioGestacao = preNatalService.getDataInicioGestacaoByPreNatal(preNatal),
                dataDesfechoGestacao = DateUtils.asLocalDate(preNatal.dataDesfecho),
                dataPrimeiroAtendimentoPreNatal = primeiroAtendimentoByCoUnicoPreNatal[preNatal.coUnicoPreNatal],
            )
        }
    }

    /**
     * The consultations are the attendances of doctors and nurses; the dental ones those of dental CBOs.
     */
    fun getAtendimentosPreNatalPuerperioByCidadaoId(
        preNataisPuerperios: Set<PreNatalPuerperioConsolidadoDto>,
    ): Map<Long, AtendimentosPreNatalPuerperioConsolidadoDto> {
        // One batch serves all citizens, starting at the oldest pregnancy start among them so that
        // every window is covered; each citizen's window is cut below. Example: starts on Jan 10
        // and Mar 2 query from Jan 10. With no start date known, realizadosApos is null.
        val atendimentosByCidadaoId = atendimentoProfissionalByCidadaosIdsQuery.execute(
            preNataisPuerperios.map { it.cidadaoId },
            realizadosApos = inicioMaisAntigo(preNataisPuerperios),
        )
        return preNataisPuerperios.associate { preNatal ->
            val atendimentos = atendimentosByCidadaoId[preNatal.cidadaoId].orEmpty()
            // The two lists are filtered independently from the same attendances, by what
            // CboService says of each CBO.
            val consultas = atendimentos.filter { cboService.isCboMedicoOuEnfermeiro(it.cbo2002) }
            val odontologicas = atendimentos.filter { cboService.isCboOdontologico(it.cbo2002) }
            // Doctor and nurse consultations feed the first-12-weeks, pregnancy and puerperium
            // counts and both last dates. Dental ones feed only the pregnancy count.
            preNatal.cidadaoId to AtendimentosPreNatalPuerperioConsolidadoDto(
                consultasPrimeirasDozeSemanas = PreNatalPuerperioConsolidadoUtils.contarConsultasPrimeiras12Semanas(preNatal, consultas),
                consultasPreNatalGestacao = PreNatalPuerperioConsolidadoUtils.contarConsultasPeriodoGestacao(preNatal, consultas),
                consultasOdontologicasGestacao = PreNatalPuerperioConsolidadoUtils.contarConsultasPeriodoGestacao(preNatal, odontologicas),
                consultasPuerperio = PreNatalPuerperioConsolidadoUtils.contarConsultasPuerperio(preNatal, consultas),
                dataUltimaConsultaPreNatal = PreNatalPuerperioConsolidadoUtils.getDateUltimoAtendimentoProfissionalByCidadaoIdDto(
                    PreNatalPuerperioConsolidadoUtils.filterAtendimentosPeriodoGestacao(preNatal, consultas),
                ),
                dataUltimaConsultaPuerperio = PreNatalPuerperioConsolidadoUtils.getDateUltimoAtendimentoProfissionalByCidadaoIdDto(
                    PreNatalPuerperioConsolidadoUtils.filterAtendimentosPeriodoPuerperio(preNatal, consultas),
                ),
            )
        }
    }

    /**
     * Counts, per citizen, the measurements taken inside the pregnancy, by kind.
     */
    fun getQtdMedicoesPreNatalByCidadaoId(
        preNataisPuerperios: Set<PreNatalPuerperioConsolidadoDto>,
    ): Map<Long, MedicoesPreNatalConsolidadoDto> {
        // Uses the same batching as the attendances: one query from the oldest known pregnancy
        // start.
        val medicoesByCidadaoId = medicoesByCidadaosIdsQuery.execute(
            preNataisPuerperios.map { it.cidadaoId },
            realizadosApos = inicioMaisAntigo(preNataisPuerperios),
        )
        // Only measurements dated inside this citizen's pregnancy are kept. An undated one is
        // dropped, and puerperium measurements are not counted.
        return preNataisPuerperios.associate { preNatal ->
            val medicoes = medicoesByCidadaoId[preNatal.cidadaoId].orEmpty().filter { medicao ->
                medicao.dataMedicao?.let { PreNatalPuerperioConsolidadoUtils.isBetweenPeriodoGestacao(it, preNatal) } ?: false
            }
            // Each flag counts on its own: one measurement holding weight-height and blood
            // pressure adds 1 to both counts.
            preNatal.cidadaoId to MedicoesPreNatalConsolidadoDto(
                qtdMedicoesPesoAltura = medicoes.count { it.hasMedicaoPesoAltura },
                qtdMedicoesPressaoArterial = medicoes.count { it.hasMedicaoPressaoArterial },
                qtdMedicoesAlturaUterina = medicoes.count { it.hasMedicaoAlturaUterina },
            )
        }
    }

    /**
     * The mart's per-trimester exam states (1 is done). A third-trimester exam doesn't apply before the pregnancy
     * reaches its third trimester (day 196), unless done already. Citizens without a mart row have no entry.
     */
    fun getExamesByPreNataisPuerperiosConsolidado(
        preNataisPuerperios: Set<PreNatalPuerperioConsolidadoDto>,
    ): Map<Long, ExamesRealizadosPreNatalConsolidadoDto> {
        // Keyed by citizen, so two DTOs of the same citizen keep only the last one.
        val preNatalByCidadaoId = preNataisPuerperios.associateBy { it.cidadaoId }
        // An empty input gives an empty map and no query.
        if (preNatalByCidadaoId.isEmpty()) return emptyMap()
        val mart = qMartGestantePuerpera
        // The mart is reached through the citizen fact to get the citizen id. If several mart rows
        // map to one citizen, associate keeps the last one fetched, and no order is imposed on
        // them.
        return dao.queryFactory()
            .select(qFatoCidadaoPec.cidadaoId, mart.stSifilis1Tri, mart.stSifilis3Tri, mart.stHiv1Tri, mart.stHiv3Tri, mart.stHepatiteB1Tri, mart.stHepatiteC1Tri)
            .from(mart)
            .join(qFatoCidadaoPec).on(qFatoCidadaoPec.id.eq(mart.coFatCidadaoPec))
            .where(qFatoCidadaoPec.cidadaoId.`in`(preNatalByCidadaoId.keys))
            .fetch()
            .associate { row ->
                val cidadaoId = row.get(qFatoCidadaoPec.cidadaoId)!!
                // getValue can't fail here, because the query only returns citizens drawn from
                // preNatalByCidadaoId's keys.
                val terceiroTrimestre = isTerceiroTrimestreAlcancado(preNatalByCidadaoId.getValue(cidadaoId))
                // First-trimester exams always apply. A third-trimester exam that isn't done
                // becomes NAO_SE_APLICA while the third trimester isn't reached.
                cidadaoId to ExamesRealizadosPreNatalConsolidadoDto(
                    sifilisPrimeiroTrimestre = status(row.get(mart.stSifilis1Tri)),
                    sifilisTerceiroTrimestre = status(row.get(mart.stSifilis3Tri), terceiroTrimestre),
                    hivPrimeiroTrimestre = status(row.get(mart.stHiv1Tri)),
                    hivTerceiroTrimestre = status(row.get(mart.stHiv3Tri), terceiroTrimestre),
                    hepatiteBPrimeiroTrimestre = status(row.get(mart.stHepatiteB1Tri)),
                    hepatiteCPrimeiroTrimestre = status(row.get(mart.stHepatiteC1Tri)),
                )
            }
    }

    /** The citizen's processed home visits, by their day, in the pregnancy and in the puerperium. */
    fun getVisitasDomiciliaresByPreNataisPuerperiosConsolidado(
        preNataisPuerperios: Set<PreNatalPuerperioConsolidadoDto>,
    ): Map<Long, VisitasDomiciliaresPreNatalPuerperioConsolidadoDto> {
        // An empty input gives an empty map and no query.
        if (preNataisPuerperios.isEmpty()) return emptyMap()
        // Only the citizen ids are passed; dates are judged per citizen below.
        val visitasByCidadaoId = visitasDomiciliaresByCidadaosIdsQuery.execute(
            VisitasDomiciliaresQueryInput(preNataisPuerperios.map { it.cidadaoId }.toSet()),
        )
        // Visit dates come from their time-dimension id, and an id that doesn't parse drops the
        // visit.
        return preNataisPuerperios.associate { preNatal ->
            val datas = visitasByCidadaoId[preNatal.cidadaoId].orEmpty().mapNotNull { DateUtils.parseIdDimTempoToLocalDate(it.dimensaoTempoId) }
            // A visit dated outside both windows counts in neither.
            preNatal.cidadaoId to VisitasDomiciliaresPreNatalPuerperioConsolidadoDto(
                qtdVisitasPreNatal = datas.count { PreNatalPuerperioConsolidadoUtils.isBetweenPeriodoGestacao(it, preNatal) },
                qtdVisitasPuerperio = datas.count { PreNatalPuerperioConsolidadoUtils.isBetweenPeriodoPuerperio(it, preNatal) },
            )
        }
    }

    /** The vaccines of the theme (dTpa) applied to the citizen during the pregnancy, the oldest first. */
    fun getVacinasAplicadasByPreNatalPuerperioConsolidado(
        preNataisPuerperios: Set<PreNatalPuerperioConsolidadoDto>,
    ): Map<Long, List<FatoVacinacaoVacina>> {
        // The vaccine query gets exactly these keys, so getValue below always finds the DTO.
        val preNatalByCidadaoId = preNataisPuerperios.associateBy { it.cidadaoId }
        // The application date comes from the time-dimension id. An unparseable date, or one
        // outside the pregnancy, drops the vaccine, so puerperium doses aren't returned. The
        // query's oldest-first order survives filter and groupBy. An empty set gives an empty list
        // from the query and so an empty map.
        return fatoVacinacaoVacinaByCidadaosIdsQuery.execute(preNatalByCidadaoId.keys, GESTANTE_PUERPERA_IMUNOBIOLOGICOS_IDS)
            .filter { vacina ->
                DateUtils.parseIdDimTempoToLocalDate(vacina.fatoVacinacaoVacina.idDimensaoTempoVacinaAplicada)
                    ?.let { PreNatalPuerperioConsolidadoUtils.isBetweenPeriodoGestacao(it, preNatalByCidadaoId.getValue(vacina.cidadaoId)) }
                    ?: false
            }
            .groupBy({ it.cidadaoId }, { it.fatoVacinacaoVacina })
    }

    /**
     * Gives the earliest known pregnancy start of the batch, or null when none has one.
     */
    private fun inicioMaisAntigo(preNataisPuerperios: Set<PreNatalPuerperioConsolidadoDto>): LocalDate? =
        preNataisPuerperios.mapNotNull { it.dataInicioGestacao }.minOrNull()

    /**
     * The third trimester is reached when the end date is at least 196 days after the start. The
     * end date is the outcome, or today from the clock for an ongoing pregnancy. Example in a
     * non-leap year: for a start on Jan 1, Jul 15 gives false and Jul 16 gives true. With no start
     * date, it is never reached.
     */
    private fun isTerceiroTrimestreAlcancado(preNatal: PreNatalPuerperioConsolidadoDto): Boolean {
        val inicio = preNatal.dataInicioGestacao ?: return false
        val fim = preNatal.dataDesfechoGestacao ?: LocalDate.now(clock)
        return !fim.isBefore(inicio.plusDays(DIAS_INICIO_TERCEIRO_TRIMESTRE))
    }

    /**
     * A done exam is SIM even where the trimester doesn't apply. Any other state, null included,
     * is NAO when the exam applies, else NAO_SE_APLICA. Example: st 0 with aplica false gives
     * NAO_SE_APLICA.
     */
    private fun status(st: Int?, aplica: Boolean = true): ExameRealizadoPreNatalConsolidadoStatusEnum = when {
        st == EXAME_REALIZADO -> ExameRealizadoPreNatalConsolidadoStatusEnum.SIM
        aplica -> ExameRealizadoPreNatalConsolidadoStatusEnum.NAO
        else -> ExameRealizadoPreNatalConsolidadoStatusEnum.NAO_SE_APLICA
    }

    private companion object {
        const val EXAME_REALIZADO = 1
        /**
         * 196 days is 28 weeks of 7 days, the day the third-trimester check measures from the
         * pregnancy start.
         */
        const val DIAS_INICIO_TERCEIRO_TRIMESTRE = 196L
    }
}
