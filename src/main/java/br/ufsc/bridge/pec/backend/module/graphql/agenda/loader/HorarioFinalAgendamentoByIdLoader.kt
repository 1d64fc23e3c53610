/*
 * Computes, for a batch of appointment ids, the instant each appointment ends, implementing the
 * shared Loader contract. One query reads each appointment together with the duration settings
 * that could apply to it. Each row's start is its own start time, or, for a reservation, the
 * latest start in its reservation group, which a second query finds. The end adds a duration
 * picked by priority from those settings. Ids with no matching row are absent from the returned
 * map.
 */
package br.ufsc.bridge.pec.backend.module.graphql.agenda.loader

import br.gov.bradebex.esus.model.res.q4.QCboAtendimento
import br.ufsc.bridge.pec.backend.module.agenda.helper.GrupoReservaHelper
import br.ufsc.bridge.pec.backend.module.agenda.model.GrupoReservaIdentifier
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.agenda.configuracao.q4.QConfiguracaoAgendaMunicipal
import br.ufsc.bridge.pec.model.agenda.q4.QAgendado
import br.ufsc.bridge.pec.model.cbo.q4.QCbo
import br.ufsc.bridge.pec.model.configuracao.q4.QCfgAtencaoDomiciliar
import br.ufsc.bridge.pec.model.endereco.q4.QLocalidade
import br.ufsc.bridge.pec.model.enums.DescricaoTipoEquipeEnum
import br.ufsc.bridge.pec.model.enums.TipoAgendamento
import br.ufsc.bridge.pec.model.equipe.q4.QEquipe
import br.ufsc.bridge.pec.model.equipe.q4.QTipoEquipe
import br.ufsc.bridge.pec.model.lotacao.q4.QLotacao
import br.ufsc.bridge.pec.model.unidadesaude.q4.QUnidadeSaude

import com.querydsl.core.Tuple

import java.time.Duration
import java.time.Instant
import java.util.Date

import org.springframework.stereotype.Component

@Component
class HorarioFinalAgendamentoByIdLoader(val dao: DAO) :
    Loader<Long, Instant> {

    override fun execute(keys: Set<Long>): Map<Long, Instant?> {
        // Inner joins drop any appointment lacking a lotação, health unit or municipality. The
        // left joins keep rows whose home-care, municipal or CBO settings are missing, leaving
        // those durations null. The CBO duration must match both the lotação's CBO and the unit's
        // municipality.
        val query = dao.queryFactory()
            .select(
                QAgendado.agendado.id,
                QAgendado.agendado.tipoAgendamento,
                QAgendado.agendado.horarioInicial,
                QAgendado.agendado.lotacaoAgendada().id,
                QAgendado.agendado.motivoReserva().id,
                QAgendado.agendado.responsavelCriador().id,
                QAgendado.agendado.outroMotivoReserva,
                QAgendado.agendado.dataCriacao,
                QAgendado.agendado.data,
                QCboAtendimento.cboAtendimento.duracao,
                QConfiguracaoAgendaMunicipal.configuracaoAgendaMunicipal.duracaoAtendimentoPadrao,
                QCfgAtencaoDomiciliar.cfgAtencaoDomiciliar.tempoDuracaoConsulta,
                QTipoEquipe.tipoEquipe.descricao
            )
            .from(QAgendado.agendado)
            .join(QAgendado.agendado.lotacaoAgendada(), QLotacao.lotacao)
            .join(QLotacao.lotacao.unidadeSaude(), QUnidadeSaude.unidadeSaude)
            .join(QUnidadeSaude.unidadeSaude.endereco().municipio(), QLocalidade.localidade)
            .leftJoin(QConfiguracaoAgendaMunicipal.configuracaoAgendaMunicipal)
                .on(QConfiguracaoAgendaMunicipal.configuracaoAgendaMunicipal.localidade().id.eq(QLocalidade.localidade.id))
            .leftJoin(QCfgAtencaoDomiciliar.cfgAtencaoDomiciliar)
                .on(QCfgAtencaoDomiciliar.cfgAtencaoDomiciliar.localidade().id.eq(QLocalidade.localidade.id))
            .leftJoin(QLotacao.lotacao.cbo(), QCbo.cbo)
            .leftJoin(QLotacao.lotacao.equipe(), QEquipe.equipe)
            .leftJoin(QEquipe.equipe.tipoEquipe(), QTipoEquipe.tipoEquipe)
            .leftJoin(QCboAtendimento.cboAtendimento)
                .on(QCboAtendimento.cboAtendimento.cbo().id.eq(QCbo.cbo.id).and(
                    QCboAtendimento.cboAtendimento.municipio().id.eq(QLocalidade.localidade.id)
                ))
            .where(QAgendado.agendado.id.`in`(keys))
            .fetch()

        // associateBy keeps the last row per id, so if the left joins ever return several rows for
        // one appointment, only one is used.
        return query.associateBy { it.get(QAgendado.agendado.id)!! }.mapValues {

            val horarioInicial = it.value.getMaxHorarioInicialFromQueryResult()

            // When no start time is found, the id maps to no end time.
            horarioInicial.notNull { horario ->
                getDuracao(
                    it.value[QTipoEquipe.tipoEquipe.descricao],
                    it.value[QCfgAtencaoDomiciliar.cfgAtencaoDomiciliar.tempoDuracaoConsulta],
                    it.value[QCboAtendimento.cboAtendimento.duracao],
                    it.value[QConfiguracaoAgendaMunicipal.configuracaoAgendaMunicipal.duracaoAtendimentoPadrao]
                ).let { duracao ->
                    horario.getHorarioFinal(duracao)
                }
            }
        }
    }

    /**
     * Priority: for EMAP or EMAD teams the home-care duration, then the CBO duration, then the
     * municipal default, then 0. For example, a non-EMAP team with no CBO duration and a municipal
     * default of 20 gets 20 minutes. A result of 0 makes the end equal the start.
     */
    private fun getDuracao(
        descricaoTipoEquipe: String?,
        duracaoAd: Int?,
        duracaoCbo: Int?,
        duracaoMunicipio: Int?,
    ): Int = descricaoTipoEquipe.notNull {
        // Returning null for other team types, or for a missing team, makes the chain fall through
        // to the CBO duration.
        if (DescricaoTipoEquipeEnum.isEmapOuEmad(it)) duracaoAd else null
    } ?: duracaoCbo
    ?: duracaoMunicipio
    ?: 0

    private fun Tuple.getMaxHorarioInicialFromQueryResult(): Date? {
        // A reservation ends with the latest slot of its group
        return if (this[QAgendado.agendado.tipoAgendamento] == TipoAgendamento.RESERVA)
            // This runs one extra query for each reservation row in the batch.
            getMaxHorarioInicialReserva(getGrupoReservaIdentifierFromQueryResult())
        else this[QAgendado.agendado.horarioInicial]
    }

    /**
     * The identifier needs lotação, creator, date and creation time, so a null in any of them
     * throws here. The reason and its free-text alternative may be null.
     */
    private fun Tuple.getGrupoReservaIdentifierFromQueryResult(): GrupoReservaIdentifier {
        return GrupoReservaIdentifier(
            lotacaoAgendadaId = this[QAgendado.agendado.lotacaoAgendada().id]!!,
            responsavelCriadorId = this[QAgendado.agendado.responsavelCriador().id]!!,
            motivoReservaId = this[QAgendado.agendado.motivoReserva().id],
            outroMotivoReserva = this[QAgendado.agendado.outroMotivoReserva],
            data = this[QAgendado.agendado.data]!!,
            dataCriacao = this[QAgendado.agendado.dataCriacao]!!.toInstant()
        )
    }

    /**
     * GrupoReservaHelper adds the filter that selects the group's appointments. fetchOne returns
     * null when nothing matches.
     */
    private fun getMaxHorarioInicialReserva(grupoId: GrupoReservaIdentifier): Date? {
        val query = dao.queryFactory()
            .select(QAgendado.agendado.horarioInicial.max())
            .from(QAgendado.agendado)
        return GrupoReservaHelper.whereGrupoReserva(query, QAgendado.agendado, grupoId)
            .fetchOne()
    }

    /**
     * The duration is in minutes. For example, a 09:00 start with 30 minutes gives 09:30.
     */
    private fun Date.getHorarioFinal(duracaoEmMinutos: Int): Instant {
        return this.toInstant().plus(Duration.ofMinutes(duracaoEmMinutos.toLong()))
    }
}
