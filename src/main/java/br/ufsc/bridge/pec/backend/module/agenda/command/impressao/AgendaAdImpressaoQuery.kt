/*
 * Builds the printable home-care agenda for a date range. One Querydsl query fetches each matching
 * appointment as a flat tuple, and the rows are then regrouped into a day, team, lotacao and
 * appointment tree. execute assembles the joins and filters, fetches the rows and passes each
 * day's rows down through convertAgendamentosDia, convertAgendamentosDiaEquipe,
 * convertAgendamentosDiaLotacao and convertAgendamento, each of which groups by one key and sorts
 * its own level. The selectCidadao projection and the prontuarioMaster alias appear both in the
 * select or joins and in the tuple reads, so the same instances serve both sides.
 */
package br.ufsc.bridge.pec.backend.module.agenda.command.impressao

import br.gov.bradebex.esus.model.atencaodomiciliar.q4.QAtencaoDomiciliarCidadao
import br.gov.bradebex.esus.model.res.enums.CondutaDesfechoDbEnum
import br.gov.bradebex.esus.model.res.q4.QProntuario
import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.module.agenda.model.impressao.AgendaAdEquipeImpressaoDto
import br.ufsc.bridge.pec.backend.module.agenda.model.impressao.AgendaAdImpressaoDto
import br.ufsc.bridge.pec.backend.module.agenda.model.impressao.AgendaAdImpressaoFilter
import br.ufsc.bridge.pec.backend.module.agenda.model.impressao.AgendaAdLotacaoImpressaoDto
import br.ufsc.bridge.pec.backend.module.agenda.model.impressao.AgendaImpressaoCidadaoDto
import br.ufsc.bridge.pec.backend.module.agenda.model.impressao.AgendaImpressaoDto
import br.ufsc.bridge.pec.backend.module.agenda.model.impressao.AgendamentoAdImpressaoDto
import br.ufsc.bridge.pec.backend.util.isNotEmpty
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.KSelectExpression
import br.ufsc.bridge.pec.data.SelectBuilder
import br.ufsc.bridge.pec.data.projection.safe
import br.ufsc.bridge.pec.model.ad.q4.QAtencaoDomiciliarModalidade
import br.ufsc.bridge.pec.model.agenda.q4.QAgendado
import br.ufsc.bridge.pec.model.agenda.q4.QMotivoReserva
import br.ufsc.bridge.pec.model.cbo.q4.QCbo
import br.ufsc.bridge.pec.model.cidadao.q4.QCidadao
import br.ufsc.bridge.pec.model.endereco.q4.QLocalidade
import br.ufsc.bridge.pec.model.enums.SituacaoAgendamentoEnum
import br.ufsc.bridge.pec.model.equipe.Equipe
import br.ufsc.bridge.pec.model.equipe.q4.QEquipe
import br.ufsc.bridge.pec.model.lotacao.q4.QLotacao
import br.ufsc.bridge.pec.model.origem.OrigemDbEnum
import br.ufsc.bridge.pec.model.profissional.q4.QProfissional
import br.ufsc.bridge.pec.model.unidadesaude.q4.QUnidadeSaude
import com.querydsl.core.Tuple
import com.querydsl.jpa.impl.JPAQuery
import com.querydsl.jpa.impl.JPAQueryFactory
import org.springframework.stereotype.Repository
import java.util.Date

@Suppress("PrivatePropertyName")
@Repository
class AgendaAdImpressaoQuery(
    private val dao: DAO
) {

    /**
     * Projects the citizen's identity, address and phone columns into one
     * AgendaImpressaoCidadaoDto. It is passed to the select as a single expression and read back
     * with agendamento[selectCidadao]. The localidade name comes from the join on the citizen
     * address's municipio.
     */
    private val selectCidadao: KSelectExpression<AgendaImpressaoCidadaoDto> = SelectBuilder(AgendaImpressaoCidadaoDto::class)
        .apply {
            bind(QCidadao.cidadao.nome, AgendaImpressaoCidadaoDto::nome)
            bind(QCidadao.cidadao.nomeSocial, AgendaImpressaoCidadaoDto::nomeSocial)
            bind(QCidadao.cidadao.cns, AgendaImpressaoCidadaoDto::cns)
            bind(QCidadao.cidadao.dataNascimento, AgendaImpressaoCidadaoDto::dataNascimento)
            bind(QCidadao.cidadao.sexo, AgendaImpressaoCidadaoDto::sexo)
            bind(QCidadao.cidadao.endereco().logradouro, AgendaImpressaoCidadaoDto::logradouro)
            bind(QCidadao.cidadao.endereco().bairro, AgendaImpressaoCidadaoDto::nomeBairro)
            bind(QCidadao.cidadao.endereco().numero, AgendaImpressaoCidadaoDto::numero)
            bind(QLocalidade.localidade.nome, AgendaImpressaoCidadaoDto::localidade)
            bind(QCidadao.cidadao.telefoneResidencial, AgendaImpressaoCidadaoDto::telefoneResidencial)
            bind(QCidadao.cidadao.telefoneCelular, AgendaImpressaoCidadaoDto::telefoneCelular)
            bind(QCidadao.cidadao.telefoneContato, AgendaImpressaoCidadaoDto::telefoneContato)
        }
        .build()
        .skipNulls()

    /**
     * Returns one AgendaAdImpressaoDto per distinct appointment date found, in ascending date
     * order, or an empty list when no row matches.
     */
    fun execute(filter: AgendaAdImpressaoFilter): List<AgendaAdImpressaoDto> {
        val queryFactory: JPAQueryFactory = dao.queryFactory()

        // Citizen, modality and address data are reached through the group's master prontuario
        // (prontuarioMaster) rather than the appointment's own prontuario. Every join to them is a
        // left join, so appointments with no citizen still appear, and those columns read as null.
        // Lotacao and profissional use inner joins, so each row has both.
        val query: JPAQuery<Tuple> = queryFactory
            .select(
                QAgendado.agendado.tipoAgendamento,
                QAgendado.agendado.data,
                QAgendado.agendado.horarioInicial,
                QAgendado.agendado.outroMotivoReserva,
                QMotivoReserva.motivoReserva.nome,
                QLotacao.lotacao.id,
                QEquipe.equipe,
                QCbo.cbo.nome,
                QProfissional.profissional.nome(),
                QAtencaoDomiciliarModalidade.atencaoDomiciliarModalidade.tipoADModalidade,
                selectCidadao
            )
            .from(QAgendado.agendado)
            .leftJoin(QAgendado.agendado.prontuario(), QProntuario.prontuario)
            .leftJoin(QProntuario.prontuario.prontuarioGrupo(), prontuarioMaster)
            .join(QAgendado.agendado.lotacaoAgendada(), QLotacao.lotacao)
            .leftJoin(QAgendado.agendado.motivoReserva(), QMotivoReserva.motivoReserva)
            .join(QLotacao.lotacao.profissional(), QProfissional.profissional)
            .leftJoin(QLotacao.lotacao.equipe(), QEquipe.equipe)
            .leftJoin(QLotacao.lotacao.cbo(), QCbo.cbo)
            .leftJoin(QLotacao.lotacao.unidadeSaude(), QUnidadeSaude.unidadeSaude)
            .leftJoin(prontuarioMaster.cidadaosAd, QAtencaoDomiciliarCidadao.atencaoDomiciliarCidadao)
            .leftJoin(QAtencaoDomiciliarCidadao.atencaoDomiciliarCidadao.modalidade(), QAtencaoDomiciliarModalidade.atencaoDomiciliarModalidade)
            .leftJoin(prontuarioMaster.cidadao(), QCidadao.cidadao)
            .leftJoin(QCidadao.cidadao.endereco().municipio(), QLocalidade.localidade)
            .where(QAgendado.agendado.data.between(
                DateUtils.asDate(filter.dataInicio),
                DateUtils.asDate(filter.dataFim)
            ))
            .where(QAgendado.agendado.origem().id.eq(OrigemDbEnum.ATENCAO_DOMICILIAR.id.toLong()))
            .where(
                QAgendado.agendado.situacaoAgendamento().id.notIn(
                    SituacaoAgendamentoEnum.CANCELADO.id,
                    SituacaoAgendamentoEnum.EXCLUIDO.id,
                )
            )
            .where(
                QMotivoReserva.motivoReserva.id.isNotNull()
                    .or(
                        QAtencaoDomiciliarCidadao.atencaoDomiciliarCidadao.destino().id.eq(CondutaDesfechoDbEnum.PERMANENCIA.id)
                            .and(
                                filter.modalidades.isNotEmpty {
                                    // The row is kept if it has a reservation reason, or if its
                                    // home-care citizen record has destination PERMANENCIA and
                                    // matches the modality condition built from
                                    // filter.modalidades. For example, a reservation row with a
                                    // motivoReserva id passes whatever its modality is, while a
                                    // citizen appointment with another destination is dropped.
                                    QAtencaoDomiciliarModalidade.atencaoDomiciliarModalidade.tipoADModalidade.`in`(it)
                                }
                            )
                    )
            )

        // Optional filters are added to the same query object after the fixed conditions, and
        // Querydsl combines successive where calls with AND.
        filter.profissionalId.notNull {
            query.where(QProfissional.profissional.id.eq(it))
        }

        filter.equipesIds.isNotEmpty {
            query.where(QEquipe.equipe.id.`in`(it))
        }

        // Returns one tuple per joined row. Everything after this point is in-memory grouping with
        // no further database access.
        val agendamentos = query.fetch()

        // groupBy keeps rows with equal date values together. sortedBy then orders the days, so
        // the final order does not depend on the row order the database returns.
        return agendamentos.groupBy { it.safe[QAgendado.agendado.data] }
            .map { (dia, agendamentosDia) -> convertAgendamentosDia(dia, agendamentosDia) }
            .sortedBy { it.dia }
    }

    /**
     * Groups by the Equipe entity itself, so rows whose lotacao has no team share a null key.
     * sortedBy on a nullable name puts a null-named group before the named ones.
     */
    private fun convertAgendamentosDia(dia: Date, agendamentosDia: List<Tuple>): AgendaAdImpressaoDto {
        val agendamentosDiaEquipe = agendamentosDia
            .groupBy { it[QEquipe.equipe] }
            .map { (equipe, agendamentosDiaEquipe) -> convertAgendamentosDiaEquipe(dia, equipe, agendamentosDiaEquipe) }
            .sortedBy { it.nome }

        return AgendaAdImpressaoDto(
            dia = dia,
            equipes = agendamentosDiaEquipe
        )
    }

    /**
     * The team's name and ine are read from the grouping key, not from the rows. A null equipe
     * gives a group with null nome and ine.
     */
    private fun convertAgendamentosDiaEquipe(dia: Date, equipe: Equipe?, agendamentosDiaEquipe: List<Tuple>): AgendaAdEquipeImpressaoDto {
        // Groups by lotacao id rather than by professional, so one professional with two lotacoes
        // on the same team and day shows up as two entries. Entries are ordered by professional
        // name.
        val agendamentosDiaLotacao = agendamentosDiaEquipe
            .groupBy { it[QLotacao.lotacao.id] }
            .map { (_, agendamentosDiaLotacao) -> convertAgendamentosDiaLotacao(agendamentosDiaLotacao) }
            .sortedBy { it.nome }

        return AgendaAdEquipeImpressaoDto(
            dia = dia,
            nome = equipe?.nome,
            ine = equipe?.ine,
            lotacoes = agendamentosDiaLotacao
        )
    }

    /**
     * Every list reaching here comes from groupBy and holds at least one row, so first() has an
     * element to return.
     */
    private fun convertAgendamentosDiaLotacao(agendamentosDiaLotacao: List<Tuple>): AgendaAdLotacaoImpressaoDto {
        // All rows in the group share one lotacao id, and a lotacao joins to a single profissional
        // and cbo. The first row's name and CBO therefore stand for the whole group.
        val primeiroAgendamentoLotacao = agendamentosDiaLotacao.first()

        // The appointments inside a lotacao are ordered by start time (horarioInicial).
        return AgendaAdLotacaoImpressaoDto(
            nome = primeiroAgendamentoLotacao.safe[QProfissional.profissional.nome()],
            cbo = primeiroAgendamentoLotacao.safe[QCbo.cbo.nome],
            agendamentos = agendamentosDiaLotacao.map { convertAgendamento(it) }.sortedBy { it.agendamento.horario }
        )
    }

    /**
     * Maps one tuple to the printable appointment. Team, CBO and professional are repeated on each
     * appointment even though the enclosing levels already carry them.
     */
    private fun convertAgendamento(agendamento: Tuple): AgendamentoAdImpressaoDto {
        // Only some fields are read through safe. The reservation reasons, modality, professional
        // name and citizen are read directly and can be null, for example when a row is a
        // reservation without a linked citizen.
        return AgendamentoAdImpressaoDto(
            equipeIne = agendamento[QEquipe.equipe]?.ine,
            equipeNome = agendamento[QEquipe.equipe]?.nome,
            cbo = agendamento.safe[QCbo.cbo.nome],
            profissionalNome = agendamento.safe[QProfissional.profissional.nome()],
            tipoAtendimento = agendamento[QAtencaoDomiciliarModalidade.atencaoDomiciliarModalidade.tipoADModalidade],
            agendamento = AgendaImpressaoDto(
                data = agendamento.safe[QAgendado.agendado.data],
                horario = agendamento.safe[QAgendado.agendado.horarioInicial],
                motivoReserva = agendamento[QMotivoReserva.motivoReserva.nome],
                outroMotivoReserva = agendamento[QAgendado.agendado.outroMotivoReserva],
                profissional = agendamento[QProfissional.profissional.nome()],
                tipoAgendamento = agendamento.safe[QAgendado.agendado.tipoAgendamento],
                cidadao = agendamento[selectCidadao],
            )
        )
    }

    // Prontuário mestre do grupo, de onde vêm o cidadão e o vínculo com a atenção domiciliar
    @Suppress("SpellCheckingInspection")
    private val prontuarioMaster = QProntuario("prontuarioMaster")

}
