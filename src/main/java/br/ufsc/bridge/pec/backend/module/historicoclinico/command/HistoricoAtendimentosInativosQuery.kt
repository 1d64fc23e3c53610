/*
 * Lists a citizen's inactive attendance records as HistoricoDto rows, read from attendance
 * rectifications on every medical record in the citizen's record group. execute first declares
 * which columns fill which DTO fields. It then joins each rectification to its lotacao,
 * professional, CBO and health unit, plus the team when that team is active. Optional filters for
 * record type, period, professionals, CBOs, teams and unit are added to the same query object, and
 * the query runs only at the end, inside an instrumentation measurement.
 */
package br.ufsc.bridge.pec.backend.module.historicoclinico.command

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
import br.ufsc.bridge.pec.backend.util.isTrue
import br.ufsc.bridge.pec.backend.util.notBlank
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.select
import br.ufsc.bridge.pec.model.cbo.q4.QCbo
import br.ufsc.bridge.pec.model.equipe.q4.QEquipe
import br.ufsc.bridge.pec.model.lotacao.q4.QLotacao
import br.ufsc.bridge.pec.model.profissional.q4.QProfissional
import br.ufsc.bridge.pec.model.unidadesaude.q4.QUnidadeSaude

import org.springframework.stereotype.Repository

@Repository
class HistoricoAtendimentosInativosQuery(
    private val dao: DAO,
    private val cidadaoCompartilhaProntuarioQuery: CidadaoCompartilhaProntuarioQuery,
    private val instrumentationService: InstrumentationService
) {
    /**
     * A second alias of QProntuario is needed so the query can start at the citizen's own record
     * and then join every record in the same group through the default QProntuario.prontuario path
     * without the two clashing.
     */
    private val prontuarioGrupo = QProntuario("prontuarioGrupo")

    fun execute(filter: HistoricoQueryInput): List<HistoricoDto> {
        val select = select(HistoricoDto::class) {
            bind(right = QRetificacaoAtendimento.retificacaoAtendimento.tipoAtendimentoProfissional().id, to = HistoricoDto::tipoAtendProfId)
            bind(right = QRetificacaoAtendimento.retificacaoAtendimento.dataInicioAtendimentoProfissional, to = HistoricoDto::dataAtendimento)
            bind(right = QRetificacaoAtendimento.retificacaoAtendimento.dataExclusao, to = HistoricoDto::dataExclusao)
            bind(right = QProfissional.profissional.cns, to = HistoricoDto::cnsProfissional)
            bind(right = QCbo.cbo.cbo2002, to = HistoricoDto::cboProfissional)
            bind(right = QUnidadeSaude.unidadeSaude.cnes, to = HistoricoDto::cnesUnidadeSaude)
            bind(right = QRetificacaoAtendimento.retificacaoAtendimento.uuid, to = HistoricoDto::codigoUnicoRegistro)
            bind(right = QEquipe.equipe.ine, to = HistoricoDto::ineEquipe)
            // These two values are constants rather than columns, so every returned row carries
            // the PEC origin id and isInativo set to true.
            bind(const_(OrigemDadosEnum.PEC.id), to = HistoricoDto::origemAtendimentoId)
            bind(const_(true), to = HistoricoDto::isInativo)
        }

        // All joins are inner except the team join, so a lotacao with no team or an inactive team
        // still yields a row with a null ineEquipe. The final condition keeps only rectifications
        // whose uuidAtendimentoProfissionalRetificado is null.
        val query = dao.queryFactory().select(select).from(prontuarioGrupo)
            .join(QProntuario.prontuario).on(prontuarioGrupo.prontuarioGrupo().id.eq(QProntuario.prontuario.prontuarioGrupo().id))
            .join(QRetificacaoAtendimento.retificacaoAtendimento).on(QRetificacaoAtendimento.retificacaoAtendimento.prontuario().id.eq(QProntuario.prontuario.id))
            .join(QLotacao.lotacao).on(QLotacao.lotacao.id.eq(QRetificacaoAtendimento.retificacaoAtendimento.lotacao().id))
            .join(QProfissional.profissional).on(QProfissional.profissional.id.eq(QLotacao.lotacao.profissional().id))
            .join(QCbo.cbo).on(QCbo.cbo.id.eq(QLotacao.lotacao.cbo().id))
            .join(QUnidadeSaude.unidadeSaude).on(QUnidadeSaude.unidadeSaude.id.eq(QLotacao.lotacao.unidadeSaude().id))
            .leftJoin(QEquipe.equipe).on(QEquipe.equipe.id.eq(QLotacao.lotacao.equipe().id).and(QEquipe.equipe.ativo.isTrue()))
            .where(prontuarioGrupo.cidadao().id.eq(filter.cidadaoId))
            .where(QRetificacaoAtendimento.retificacaoAtendimento.uuidAtendimentoProfissionalRetificado.isNull())

        // The requested history record types are translated into attendance-type ids before being
        // matched against the rectification's attendance type.
        isNotEmpty(TipoRegistroHistoricoClinicoEnum.getTipoAtendProfEnumByTipoRegistroHistoricoEnum(filter.tiposRegistro)) {
            query.where(QRetificacaoAtendimento.retificacaoAtendimento.tipoAtendimentoProfissional().id.`in`(it.map { it.id }))
        }

        notNull(filter.filtrosAvancados.periodo) { period ->
            val fromDate = notNull(period.startDate) { DateUtils.asInstant(it.atStartOfDay()) }
            // The end bound covers the whole end day: for day D it becomes the start of D+1 minus
            // one nanosecond, while the start bound is the start of its own day, so between is
            // inclusive on both calendar days.
            val toDate = notNull(period.endDate) { DateUtils.asInstant(it.plusDays(1).atStartOfDay()).minusNanos(1) }

            query.where(QRetificacaoAtendimento.retificacaoAtendimento.dataInicioAtendimentoProfissional.between(fromDate, toDate))
        }

        val filterCpfProfissionais = !filter.filtrosAvancados.cpfProfissionais.isNullOrEmpty()
        val filterCodigoCbo2002 = !filter.filtrosAvancados.cod2002Cbos.isNullOrEmpty()
        // Restricting to the user's own records needs a non-blank requester CPF, otherwise this
        // flag is false and the advanced CPF list is considered instead.
        val filterSomenteMeusAtendimentos = filter.somenteMeusRegistros && filter.profissionalCpf.isNullOrBlank().not()

        // The professional CPF list is only applied when not restricted to the user's own records
        if (isTrue(filterSomenteMeusAtendimentos) {
            query.where(QProfissional.profissional.cpf.eq(filter.profissionalCpf))

        } == null) {
            isTrue(filterCpfProfissionais) { query.where(QProfissional.profissional.cpf.`in`(filter.filtrosAvancados.cpfProfissionais)) }
        }

        isTrue(filterCodigoCbo2002) { query.where(QCbo.cbo.cbo2002.`in`(filter.filtrosAvancados.cod2002Cbos)) }
        // Teams are matched on the left-joined active team, so when team codes are given, rows
        // without an active team drop out because their ine is null.
        isNotEmpty(filter.filtrosAvancados.ineEquipes) { query.where(QEquipe.equipe.ine.`in`(it)) }

        // The unit restriction is applied only when a CNES is given and the citizen does not share
        // the record, so a shared record keeps attendances from other units visible. The sharing
        // lookup runs only in this case.
        filter.unidadeSaudeCnes.notBlank { cnes ->
            val compartilhaProntuario = cidadaoCompartilhaProntuarioQuery.execute(filter.cidadaoId)
            isFalse(compartilhaProntuario) {
                query.where(QUnidadeSaude.unidadeSaude.cnes.eq(cnes))
            }
        }

        // Every restriction must already be added above, because fetch runs the query, and its
        // timing is recorded under this label.
        return instrumentationService.executeMeasuring("Historico::AtendimentosInativos") {
            query.fetch()
        }
    }
}
