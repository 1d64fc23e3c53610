/*
 * Builds the PEC side of a citizen's history in one projected query. execute binds attendance,
 * professional, CBO, unit and team columns into HistoricoDto, keeps finished attendances that are
 * not cancelled, stacks the optional filters onto the same query object and times the fetch.
 * marcarRetificados has to run after the fetch, since it flags rows by the uuids just loaded.
 */
package br.ufsc.bridge.pec.backend.module.historicoclinico.command

import br.gov.bradebex.esus.enums.StatusAtendimentoProfissionalDbEnum
import br.gov.bradebex.esus.model.res.q4.QAtendimento
import br.gov.bradebex.esus.model.res.q4.QAtendimentoProfissional
import br.gov.bradebex.esus.model.res.q4.QProntuario
import br.gov.bradebex.esus.model.res.q4.QRetificacaoAtendimento
import br.ufsc.bridge.pec.backend.app.config.graflux.service.InstrumentationService
import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.HistoricoQueryInput
import br.ufsc.bridge.pec.backend.module.historicoclinico.model.HistoricoDto
import br.ufsc.bridge.pec.backend.module.historicoclinico.model.OrigemDadosEnum
import br.ufsc.bridge.pec.backend.module.historicoclinico.model.TipoRegistroHistoricoClinicoEnum
import br.ufsc.bridge.pec.backend.util.isFalse
import br.ufsc.bridge.pec.backend.util.isNotEmpty
import br.ufsc.bridge.pec.backend.util.notBlank
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.select
import br.ufsc.bridge.pec.model.cbo.q4.QCbo
import br.ufsc.bridge.pec.model.equipe.q4.QEquipe
import br.ufsc.bridge.pec.model.lotacao.q4.QLotacao
import br.ufsc.bridge.pec.model.profissional.q4.QProfissional
import br.ufsc.bridge.pec.model.unidadesaude.q4.QUnidadeSaude
import java.util.Date
import org.springframework.stereotype.Repository

/**
 * The citizen's finished attendances recorded in the PEC (in every prontuário of its group), narrowed by the filters
 * of HistoricoQueryInput like the inactive records are.
 */
@Repository
class HistoricoAtendimentosRecentesQuery(
    private val dao: DAO,
    private val cidadaoCompartilhaProntuarioQuery: CidadaoCompartilhaProntuarioQuery,
    private val instrumentationService: InstrumentationService,
) {
    /**
     * A second Prontuario alias: this one is matched by citizen, and the default alias then ranges
     * over every prontuário sharing its prontuarioGrupo.
     */
    private val prontuarioGrupo = QProntuario("prontuarioGrupo")
    private val atendimentoProfissional = QAtendimentoProfissional.atendimentoProfissional

    fun execute(filter: HistoricoQueryInput): List<HistoricoDto> {
        val select = select(HistoricoDto::class) {
            bind(atendimentoProfissional.id, HistoricoDto::idAtendRecente)
            // convert turns the java.util.Date end time into the Instant the DTO holds; the
            // attendance's finish time is what dates the entry.
            cbind(atendimentoProfissional.dataHorarioFim, HistoricoDto::dataAtendimento).convert { DateUtils.asInstant(it as Date) }
            bind(atendimentoProfissional.tipoAtendimentoProfissional().id, HistoricoDto::tipoAtendProfId)
            // Both fields get the same attendance-type id, which lines up because
            // TipoRegistroHistoricoClinicoEnum reuses those ids for its matching constants.
            bind(atendimentoProfissional.tipoAtendimentoProfissional().id, HistoricoDto::tipoApresentacaoId)
            bind(atendimentoProfissional.classificacaoRisco().id, HistoricoDto::classificacaoRiscoId)
            bind(atendimentoProfissional.uuid, HistoricoDto::codigoUnicoRegistro)
            bind(QProfissional.profissional.cns, HistoricoDto::cnsProfissional)
            bind(QCbo.cbo.cbo2002, HistoricoDto::cboProfissional)
            bind(QUnidadeSaude.unidadeSaude.cnes, HistoricoDto::cnesUnidadeSaude)
            bind(QEquipe.equipe.ine, HistoricoDto::ineEquipe)
            bind(const_(OrigemDadosEnum.PEC.id), HistoricoDto::origemAtendimentoId)
            bind(const_(true), HistoricoDto::isAtendRecente)
        }

        // The inner joins drop attendances lacking a lotação, professional, CBO or unit; equipe is
        // a left join limited to active teams, so a lotação without an active team still yields a
        // row with ineEquipe null. A null stCancelado counts as not cancelled.
        val query = dao.queryFactory().select(select).from(prontuarioGrupo)
            .join(QProntuario.prontuario).on(prontuarioGrupo.prontuarioGrupo().id.eq(QProntuario.prontuario.prontuarioGrupo().id))
            .join(QAtendimento.atendimento).on(QAtendimento.atendimento.prontuario().id.eq(QProntuario.prontuario.id))
            .join(atendimentoProfissional).on(atendimentoProfissional.atendimento().id.eq(QAtendimento.atendimento.id))
            .join(QLotacao.lotacao).on(QLotacao.lotacao.id.eq(atendimentoProfissional.lotacao().id))
            .join(QProfissional.profissional).on(QProfissional.profissional.id.eq(QLotacao.lotacao.profissional().id))
            .join(QCbo.cbo).on(QCbo.cbo.id.eq(QLotacao.lotacao.cbo().id))
            .join(QUnidadeSaude.unidadeSaude).on(QUnidadeSaude.unidadeSaude.id.eq(QLotacao.lotacao.unidadeSaude().id))
            .leftJoin(QEquipe.equipe).on(QEquipe.equipe.id.eq(QLotacao.lotacao.equipe().id).and(QEquipe.equipe.ativo.isTrue()))
            .where(prontuarioGrupo.cidadao().id.eq(filter.cidadaoId))
            .where(atendimentoProfissional.statusAtendimentoProfissional().id.eq(StatusAtendimentoProfissionalDbEnum.ATENDIMENTO_FINALIZADO.id))
            .where(atendimentoProfissional.stCancelado.isNull.or(atendimentoProfissional.stCancelado.isFalse))

        // When set, that single attendance id is left out of the result.
        filter.excludeEscutaOrPreAtendimentoFromAtendProf.notNull { query.where(atendimentoProfissional.id.ne(it)) }

        // Record types without an attendance type, such as ATIVIDADE_COLETIVA or
        // CUIDADO_COMPARTILHADO, add no id to this IN list.
        isNotEmpty(TipoRegistroHistoricoClinicoEnum.getTipoAtendProfEnumByTipoRegistroHistoricoEnum(filter.tiposRegistro)) {
            query.where(atendimentoProfissional.tipoAtendimentoProfissional().id.`in`(it.map { it.id }))
        }

        notNull(filter.filtrosAvancados.periodo) { period ->
            val fromDate = notNull(period.startDate) { DateUtils.asDate(it.atStartOfDay()) }
            // The upper bound is the instant just before midnight after endDate, so the whole end
            // day is included.
            val toDate = notNull(period.endDate) { DateUtils.asDate(it.plusDays(1).atStartOfDay().minusNanos(1)) }
            query.where(atendimentoProfissional.dataHorarioFim.between(fromDate, toDate))
        }

        // somenteMeusRegistros takes precedence over the advanced CPF list; when it is set but the
        // CPF is blank, the code falls through to the advanced list.
        if (filter.somenteMeusRegistros && !filter.profissionalCpf.isNullOrBlank()) {
            query.where(QProfissional.profissional.cpf.eq(filter.profissionalCpf))
        } else if (!filter.filtrosAvancados.cpfProfissionais.isNullOrEmpty()) {
            query.where(QProfissional.profissional.cpf.`in`(filter.filtrosAvancados.cpfProfissionais))
        }
        // These filters combine with the ones above; a team filter also drops rows whose lotação
        // has no active team, because their left-joined ine is null.
        isNotEmpty(filter.filtrosAvancados.cod2002Cbos) { query.where(QCbo.cbo.cbo2002.`in`(it)) }
        isNotEmpty(filter.filtrosAvancados.ineEquipes) { query.where(QEquipe.equipe.ine.`in`(it)) }

        // The CNES restriction applies only when a CNES is given and
        // cidadaoCompartilhaProntuarioQuery answers false for the citizen.
        filter.unidadeSaudeCnes.notBlank { cnes ->
            isFalse(cidadaoCompartilhaProntuarioQuery.execute(filter.cidadaoId)) {
                query.where(QUnidadeSaude.unidadeSaude.cnes.eq(cnes))
            }
        }

        val historico = instrumentationService.executeMeasuring("Historico::AtendimentosRecentes") {
            query.fetch()
        }
        marcarRetificados(historico)
        return historico
    }

    /**
     * Marks isRetificado on the attendances that an edit (a retificação) gave.
     */
    private fun marcarRetificados(historico: List<HistoricoDto>) {
        // If no row has a uuid, the early return below leaves every isRetificado null rather than
        // false; otherwise rows without a uuid end up false.
        val uuids = historico.mapNotNull { it.codigoUnicoRegistro }
        if (uuids.isEmpty()) return
        // One IN query covers all the uuids, and the set makes each per-row check below a hash
        // lookup.
        val retificados = dao.queryFactory()
            .select(QRetificacaoAtendimento.retificacaoAtendimento.uuidAtendimentoProfissionalRetificado)
            .from(QRetificacaoAtendimento.retificacaoAtendimento)
            .where(QRetificacaoAtendimento.retificacaoAtendimento.uuidAtendimentoProfissionalRetificado.`in`(uuids))
            .fetch()
            .toSet()
        historico.forEach { it.isRetificado = it.codigoUnicoRegistro in retificados }
    }
}
