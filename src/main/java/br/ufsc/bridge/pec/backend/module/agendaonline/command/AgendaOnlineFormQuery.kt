/*
 * Reads scheduled appointments that carry an online-scheduling UUID and a given sync situation,
 * and turns each one into an AgendaOnlineForm. createQuery builds a QueryDSL projection into
 * AgendaOnlineFormDto over the appointment and its lotação, unit, professional, CBO, team,
 * municipality, attendance and cancellation justification. executeBatch narrows that query by a
 * row limit and execute narrows it by appointment id; both then pass each DTO through
 * convertAgendaOnlineForm. That conversion adjusts formats and derives the online status. It also
 * calls CnsMasterByCidadaoIdQuery for the citizen's CNS, which is the only per-row query outside
 * the main select.
 */
package br.ufsc.bridge.pec.backend.module.agendaonline.command

import br.gov.bradebex.esus.model.res.q4.QAtendimento
import br.gov.bradebex.esus.model.res.q4.QAtendimentoProfissional
import br.gov.bradebex.esus.model.res.q4.QJustificativaAgenda
import br.gov.bradebex.esus.model.res.q4.QProntuario
import br.ufsc.bridge.agendamento.api.envio.model.agendamento.AgendaOnlineForm
import br.ufsc.bridge.agendamento.api.envio.model.enums.JustificativaCancelamentoOption
import br.ufsc.bridge.agendamento.api.envio.model.enums.TipoRegistroOnline
import br.ufsc.bridge.pec.backend.module.agendaonline.util.toSituacaoOnlineConsulta
import br.ufsc.bridge.pec.backend.module.agendaonline.util.toSituacaoOnlineReserva
import br.ufsc.bridge.pec.backend.module.agendaonline.util.toTipoRegistroOnline
import br.ufsc.bridge.pec.backend.module.cidadao.command.CnsMasterByCidadaoIdQuery
import br.ufsc.bridge.pec.backend.util.isTrue
import br.ufsc.bridge.pec.backend.util.notBlank
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.SelectBuilder
import br.ufsc.bridge.pec.model.agenda.agendaonline.SituacaoCidadaoAgendamentoOnlinePec
import br.ufsc.bridge.pec.model.agenda.agendaonline.SituacaoSincronizacaoAgendaOnlinePec
import br.ufsc.bridge.pec.model.agenda.q4.QAgendado
import br.ufsc.bridge.pec.model.cbo.q4.QCbo
import br.ufsc.bridge.pec.model.endereco.q4.QLocalidade
import br.ufsc.bridge.pec.model.enums.SituacaoAgendamentoEnum
import br.ufsc.bridge.pec.model.equipe.q4.QEquipe
import br.ufsc.bridge.pec.model.lotacao.q4.QLotacao
import br.ufsc.bridge.pec.model.profissional.q4.QProfissional
import br.ufsc.bridge.pec.model.unidadesaude.q4.QUnidadeSaude
import java.time.Instant
import java.util.Date
import java.util.TimeZone
import org.springframework.stereotype.Repository

@Repository
class AgendaOnlineFormQuery(
    private val cnsMasterByCidadaoIdQuery: CnsMasterByCidadaoIdQuery,
    private val dao: DAO,
) {

    /**
     * Rows come back in no set order, so which appointments fill the limit is up to the database.
     * Because atendimento and justificativa are left-joined, an appointment with several matching
     * rows yields several forms, and each of them counts toward the limit.
     */
    fun executeBatch(
        situacao: SituacaoSincronizacaoAgendaOnlinePec,
        limit: Int,
    ) = createQuery(situacao)
        .limit(limit.toLong())
        .fetch()
        .map { convertAgendaOnlineForm(it) }

    /**
     * When several justification rows match, ordering by dataJustificativa descending makes
     * fetchFirst keep the most recent one. fetchFirst gives null when no row has this id and
     * situation, and the conversion is wrapped in notNull for that case.
     */
    fun execute(
        situacao: SituacaoSincronizacaoAgendaOnlinePec,
        id: Long,
    ) = createQuery(situacao)
        .where(QAgendado.agendado.id.eq(id))
        .orderBy(QJustificativaAgenda.justificativaAgenda.dataJustificativa.desc())
        .fetchFirst()
        .notNull { convertAgendaOnlineForm(it) }

    /**
     * Inner joins drop any appointment that lacks a lotação, unit, CBO, professional or unit
     * municipality. That is why the matching DTO fields are non-null. Left joins keep appointments
     * without a team, attendance, professional attendance, prontuário or justification, and leave
     * those fields null.
     */
    private fun createQuery(situacao: SituacaoSincronizacaoAgendaOnlinePec) = dao
        .queryFactory()
        .select(
            SelectBuilder(AgendaOnlineFormDto::class)
                .apply {
                    bind(QUnidadeSaude.unidadeSaude.cnes, AgendaOnlineFormDto::cnesUnidadeSaude)
                    bind(QProfissional.profissional.cns, AgendaOnlineFormDto::cnsProfissional)
                    bind(QProfissional.profissional.cpf, AgendaOnlineFormDto::cpfProfissional)
                    bind(QCbo.cbo.cbo2002, AgendaOnlineFormDto::cboLotacao)
                    bind(QLocalidade.localidade.ibge, AgendaOnlineFormDto::codigoIbgeLocalidadeUnidadeSaude)
                    bind(QAgendado.agendado.uuidAgendamento, AgendaOnlineFormDto::uuidAgendamento)
                    bind(QAgendado.agendado.dataCriacao, AgendaOnlineFormDto::dataCriacaoAgendamento)
                    bind(QAgendado.agendado.horarioInicial, AgendaOnlineFormDto::dataHoraAgendamento)
                    // These three justification columns are null when the appointment has no
                    // cancellation justification row.
                    bind(QJustificativaAgenda.justificativaAgenda.dataJustificativa, AgendaOnlineFormDto::dataCancelamento)
                    bind(QJustificativaAgenda.justificativaAgenda.justificativa, AgendaOnlineFormDto::outraJustificativaCancelamento)
                    bind(QJustificativaAgenda.justificativaAgenda.justificativaCancelamentoOption, AgendaOnlineFormDto::justificativaCancelamentoOption)
                    // The column may be null, but the DTO field is a non-null Boolean, so null is
                    // read as false.
                    convert(
                        cbind(QAgendado.agendado.suprimeNotificacaoAgendaOnline, AgendaOnlineFormDto::suprimeNotificacaoApps),
                        { it ?: false }
                    )
                    bind(QEquipe.equipe.ine, AgendaOnlineFormDto::ineLotacao)
                    // The !! requires tipoAgendamento to be set on every selected appointment. A
                    // null there fails the projection instead of producing a null
                    // tipoRegistroOnline.
                    convert(
                        cbind(QAgendado.agendado.tipoAgendamento, AgendaOnlineFormDto::tipoRegistroOnline),
                        { it!!.toTipoRegistroOnline() }
                    )
                    bind(QAtendimentoProfissional.atendimentoProfissional.uuid, AgendaOnlineFormDto::uuidAtendimentoProfissional)
                    // cidadaoId comes through the prontuário left join, so it is null when the
                    // appointment has no prontuário. In that case no citizen CNS is looked up.
                    bind(QProntuario.prontuario.cidadaoId, AgendaOnlineFormDto::cidadaoId)
                    // Only the situação id is selected, and getEnumById turns it back into
                    // SituacaoAgendamentoEnum.
                    convert(
                        cbind(QAgendado.agendado.situacaoAgendamento().id, AgendaOnlineFormDto::situacaoAgendamento),
                        { SituacaoAgendamentoEnum.getEnumById(it) }
                    )
                    bind(QAgendado.agendado.situacaoCidadaoAgendamentoOnline, AgendaOnlineFormDto::situacaoCidadaoAgendamentoOnline)
                }
                .build()
        )
        .from(QAgendado.agendado)
        .leftJoin(QAtendimento.atendimento)
        .on(QAtendimento.atendimento.agendado().id.eq(QAgendado.agendado.id))
        .leftJoin(QAtendimento.atendimento.atendimentoProfissional(), QAtendimentoProfissional.atendimentoProfissional)
        .leftJoin(QAgendado.agendado.prontuario(), QProntuario.prontuario)
        .leftJoin(QJustificativaAgenda.justificativaAgenda)
        .on(QJustificativaAgenda.justificativaAgenda.agendamento().id.eq(QAgendado.agendado.id))
        .innerJoin(QAgendado.agendado.lotacaoAgendada(), QLotacao.lotacao)
        .innerJoin(QLotacao.lotacao.unidadeSaude(), QUnidadeSaude.unidadeSaude)
        .innerJoin(QLotacao.lotacao.cbo(), QCbo.cbo)
        .leftJoin(QLotacao.lotacao.equipe(), QEquipe.equipe)
        .innerJoin(QLotacao.lotacao.profissional(), QProfissional.profissional)
        .innerJoin(QUnidadeSaude.unidadeSaude.endereco().municipio(), QLocalidade.localidade)
        .where(QAgendado.agendado.uuidAgendamento.isNotNull())
        .where(QAgendado.agendado.situacaoSincronizacao.eq(situacao))


    /**
     * Copies the DTO into a new AgendaOnlineForm field by field. Only the IBGE code, cancellation
     * date, situação, time zone and citizen CNS are transformed rather than copied as they are.
     */
    private fun convertAgendaOnlineForm(dto: AgendaOnlineFormDto) = AgendaOnlineForm()
        .also {
            it.cnes = dto.cnesUnidadeSaude
            it.cnsProfissional = dto.cnsProfissional
            it.cpfProfissional = dto.cpfProfissional
            it.coCbo2002 = dto.cboLotacao
            // the IBGE code is sent without its last digit
            it.coIbge = dto.codigoIbgeLocalidadeUnidadeSaude.notBlank { it.substring(0, it.length - 1) }
            it.coUnicoAgendamento = dto.uuidAgendamento
            it.dataCriacaoAgendamento = dto.dataCriacaoAgendamento
            it.dataHoraAgendamento = dto.dataHoraAgendamento
            // The Instant becomes a java.util.Date for the same moment, through epoch
            // milliseconds.
            it.dataCancelamento = dto.dataCancelamento.notNull { Date(it.toEpochMilli()) }
            it.outraJustificativaCancelamento = dto.outraJustificativaCancelamento
            it.justificativaCancelamentoOption = dto.justificativaCancelamentoOption
            it.suprimeNotificacaoApps = dto.suprimeNotificacaoApps
            it.ine = dto.ineLotacao
            it.tipoRegistroOnline = dto.tipoRegistroOnline
            it.coUnicoAtendimentoProfissional = dto.uuidAtendimentoProfissional
            // Only AGENDAMENTO uses the consulta mapping. Every other tipoRegistroOnline value is
            // mapped as a reserva.
            it.situacaoAgendamento = if(dto.tipoRegistroOnline == TipoRegistroOnline.AGENDAMENTO)
                dto.situacaoAgendamento.toSituacaoOnlineConsulta()
                else  dto.situacaoAgendamento.toSituacaoOnlineReserva()
            // The zone id of the JVM default time zone, such as America/Sao_Paulo, is read on each
            // conversion. It travels with the dates so they can be read in the server's zone.
            it.timeZone = TimeZone.getDefault().id
            // The CNS lookup runs only when the citizen is ELEGIVEL and cidadaoId is present, so a
            // batch makes one extra query for each such row. Other citizens get the value isTrue
            // returns for false.
            it.cnsCidadao = (dto.situacaoCidadaoAgendamentoOnline == SituacaoCidadaoAgendamentoOnlinePec.ELEGIVEL)
                .isTrue {
                    dto.cidadaoId.notNull { cnsMasterByCidadaoIdQuery.execute(it) }
                }
        }


    /**
     * SelectBuilder fills these fields through the property references bound in createQuery. A
     * field made non-null here must be matched by a non-null column or by a convert that supplies
     * a default.
     */
    data class AgendaOnlineFormDto(
        val cnesUnidadeSaude: String,
        val cnsProfissional: String,
        val cpfProfissional: String,
        val cboLotacao: String,
        val codigoIbgeLocalidadeUnidadeSaude: String?,
        val uuidAgendamento: String?,
        val dataCriacaoAgendamento: Date,
        val dataHoraAgendamento: Date,
        val dataCancelamento: Instant?,
        val outraJustificativaCancelamento: String?,
        val justificativaCancelamentoOption: JustificativaCancelamentoOption?,
        val suprimeNotificacaoApps: Boolean,
        val ineLotacao: String?,
        val tipoRegistroOnline: TipoRegistroOnline?,
        val uuidAtendimentoProfissional: String?,
        val situacaoAgendamento: SituacaoAgendamentoEnum,
        val situacaoCidadaoAgendamentoOnline: SituacaoCidadaoAgendamentoOnlinePec,
        val cidadaoId: Long?
        )
}
