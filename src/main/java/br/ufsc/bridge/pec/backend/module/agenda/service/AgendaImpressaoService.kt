/*
 * Builds report bytes for two agenda prints. Each public method queries bookings through the DAO's
 * Querydsl query factory and maps every result row into a DTO. It then hands JasperCacheGenerator
 * a JasperGeneratorBuilder carrying a template path, a title and that DTO list. Both methods run
 * in read-only transactions and keep no state beyond the injected DAO and generator. The day print
 * also calls municipioEstado to put the health unit's municipality and state names into its
 * filter, with empty strings when none are found.
 */
package br.ufsc.bridge.pec.backend.module.agenda.service

import br.gov.bradebex.esus.model.res.q4.QProntuario
import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.module.agenda.model.impressao.AgendaImpressaoCidadaoDto
import br.ufsc.bridge.pec.backend.module.agenda.model.impressao.AgendaImpressaoDto
import br.ufsc.bridge.pec.backend.module.agenda.model.impressao.AgendaImpressaoFilter
import br.ufsc.bridge.pec.backend.module.agenda.model.impressao.ComprovanteAgendamentoImpressaoDto
import br.ufsc.bridge.pec.backend.module.agenda.model.impressao.ImpressaoAgendamentoInput
import br.ufsc.bridge.pec.backend.module.agenda.model.impressao.ImpressaoComprovanteAgendamentoInput
import br.ufsc.bridge.pec.backend.report.repository.JasperCacheGenerator
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.agenda.q4.QAgendado
import br.ufsc.bridge.pec.model.cbo.q4.QCbo
import br.ufsc.bridge.pec.model.cidadao.q4.QCidadao
import br.ufsc.bridge.pec.model.endereco.q4.QEndereco
import br.ufsc.bridge.pec.model.endereco.q4.QLocalidade
import br.ufsc.bridge.pec.model.endereco.q4.QUF
import br.ufsc.bridge.pec.model.enums.SituacaoAgendamentoEnum
import br.ufsc.bridge.pec.model.lotacao.q4.QLotacao
import br.ufsc.bridge.pec.model.profissional.q4.QProfissional
import br.ufsc.bridge.pec.model.unidadesaude.q4.QUnidadeSaude
import br.ufsc.bridge.report.JasperGeneratorBuilder

import org.springframework.stereotype.Service
import org.springframework.transaction.annotation.Transactional

/**
 * Template path for the proof print built in gerarImpressaoComprovanteAgendamento.
 */
private const val AGENDAMENTO_CIDADAO_JASPER_PATH = "/jasper/agenda/comprovante_agendamento_cidadao"

/**
 * Template path for the day print built in gerarImpressaoAgendaLotacao.
 */
private const val AGENDA_JASPER_PATH = "/jasper/agenda/agenda_impressao"

/**
 * The agenda's prints: a lotação's day, and the citizen's proof of his bookings.
 */
@Service
class AgendaImpressaoService(
    private val dao: DAO,
    private val jasperCacheGenerator: JasperCacheGenerator,
) {

    /**
     * The bookings of the lotação on the day (the cancelled and deleted left out), by time.
     */
    @Transactional(readOnly = true)
    fun gerarImpressaoAgendaLotacao(input: ImpressaoAgendamentoInput, userPrincipal: UserPrincipal): ByteArray {
        // The same Q-type instances both build the query and read each tuple back, which is how
        // linha.get(agendado) and linha.get(cidadao) find their columns.
        val agendado = QAgendado.agendado
        val cidadao = QCidadao.cidadao
        // The left joins through prontuario keep bookings that have no record or no citizen,
        // leaving cidadao null in the tuple. Because between is inclusive, bookings exactly at the
        // DateUtils day bounds are kept.
        val agendamentos = dao.queryFactory()
            .select(agendado, cidadao)
            .from(agendado)
            .leftJoin(agendado.prontuario(), QProntuario.prontuario)
            .leftJoin(QProntuario.prontuario.cidadao(), cidadao)
            .where(agendado.lotacaoAgendada().id.eq(input.lotacaoId))
            .where(agendado.horarioInicial.between(DateUtils.atStartOfDay(input.date), DateUtils.atEndOfDay(input.date)))
            .where(agendado.situacaoAgendamento().id.notIn(SituacaoAgendamentoEnum.CANCELADO.id, SituacaoAgendamentoEnum.EXCLUIDO.id))
            .orderBy(agendado.horarioInicial.asc())
            .fetch()
            .map { linha ->
                val item = linha.get(agendado)!!
                // data falls back to horarioInicial when the booking has no data of its own, and
                // cidadao stays null when the left join found no citizen.
                AgendaImpressaoDto(
                    data = item.data ?: item.horarioInicial,
                    horarioAgendamento = item.horarioInicial,
                    motivo = item.motivoReserva?.let { "OUTRO" },
                    outroMotivoReserva = item.outroMotivoReserva,
                    tipoAgendamento = item.tipoAgendamento,
                    observacao = item.observacao,
                    cidadao = linha.get(cidadao)?.let {
                        AgendaImpressaoCidadaoDto(
                            nome = it.nome,
                            nomeSocial = it.nomeSocial,
                            sexo = it.sexo,
                            dataNascimento = it.dataNascimento,
                            cns = it.cns,
                            telefoneResidencial = it.telefoneResidencial,
                            telefoneCelular = it.telefoneCelular,
                            telefoneContato = it.telefoneContato,
                        )
                    },
                )
            }
        // An access without a unidadeSaudeId gives a pair of empty strings rather than failing.
        val (nomeMunicipio, nomeEstado) = municipioEstado(userPrincipal.acesso.unidadeSaudeId)
        // The title embeds the date as formatted by DateUtils.parseDate, and the filter carries
        // the lotação, the date, the user, the isAgendaAd flag and the place names into the
        // template.
        val builder = JasperGeneratorBuilder.create(AGENDA_JASPER_PATH)
            .titulo("AGENDA DO DIA ${DateUtils.parseDate(input.date)}")
            .data(agendamentos)
            .filter(
                AgendaImpressaoFilter(
                    lotacaoId = input.lotacaoId,
                    data = DateUtils.asDate(input.date),
                    userData = userPrincipal,
                    agendaAd = input.isAgendaAd,
                    nomeMunicipio = nomeMunicipio,
                    nomeEstado = nomeEstado,
                )
            )
        // Rendering is left to JasperCacheGenerator, and its bytes are the method's result.
        return jasperCacheGenerator.generate(builder)
    }

    /**
     * One proof a booking: the citizen, when and where, and with whom.
     */
    @Transactional(readOnly = true)
    fun gerarImpressaoComprovanteAgendamento(input: ImpressaoComprovanteAgendamentoInput, userPrincipal: UserPrincipal): ByteArray {
        val agendado = QAgendado.agendado
        val cidadao = QCidadao.cidadao
        val lotacao = QLotacao.lotacao
        val profissional = QProfissional.profissional
        val cbo = QCbo.cbo
        val unidadeSaude = QUnidadeSaude.unidadeSaude
        val endereco = QEndereco.endereco
        // The inner joins on lotação, profissional and unidade de saúde drop any booking that
        // lacks one of them. The cbo, endereço, prontuario and cidadao joins are left joins, so
        // their columns may be null. Ids in agendamentosIds that match no booking add no row.
        val comprovantes = dao.queryFactory()
            .select(
                cidadao.nome, cidadao.nomeSocial, cidadao.cpf, cidadao.cns, cidadao.dataNascimento, agendado.horarioInicial,
                agendado.observacao, agendado.localAtendimento().localAtendimentoExibicao, profissional.nomeCivil, cbo.nome,
                unidadeSaude.id, unidadeSaude.nome, endereco.logradouro, endereco.numero, endereco.bairro,
            )
            .from(agendado)
            .join(agendado.lotacaoAgendada(), lotacao)
            .join(lotacao.profissional(), profissional)
            .leftJoin(lotacao.cbo(), cbo)
            .join(lotacao.unidadeSaude(), unidadeSaude)
            .leftJoin(unidadeSaude.endereco(), endereco)
            .leftJoin(agendado.prontuario(), QProntuario.prontuario)
            .leftJoin(QProntuario.prontuario.cidadao(), cidadao)
            .where(agendado.id.`in`(input.agendamentosIds))
            .orderBy(agendado.horarioInicial.asc())
            .fetch()
            .map {
                // When no citizen is linked, or the citizen's name is null, the name given in the
                // input is used instead.
                ComprovanteAgendamentoImpressaoDto(
                    nomeCidadao = it.get(cidadao.nome) ?: input.nomeCidadao,
                    nomeSocial = it.get(cidadao.nomeSocial),
                    cpf = it.get(cidadao.cpf),
                    cns = it.get(cidadao.cns),
                    dataNascimento = it.get(cidadao.dataNascimento),
                    horarioInicial = it.get(agendado.horarioInicial),
                    observacao = it.get(agendado.observacao),
                    localAtendimento = it.get(agendado.localAtendimento().localAtendimentoExibicao),
                    nomeProfissionalAnfitriao = it.get(profissional.nomeCivil),
                    cboProfissionalAnfitriao = it.get(cbo.nome),
                    unidadeSaudeId = it.get(unidadeSaude.id),
                    nomeUnidadeSaude = it.get(unidadeSaude.nome),
                    logradouroUnidadeSaude = it.get(endereco.logradouro),
                    numeroUnidadeSaude = it.get(endereco.numero),
                    bairroUnidadeSaude = it.get(endereco.bairro),
                )
            }
        // Unlike the day print, this report takes no filter object, and the logged-in user's name
        // goes in as the NOME_USUARIO parameter.
        val builder = JasperGeneratorBuilder.create(AGENDAMENTO_CIDADAO_JASPER_PATH)
            .titulo("COMPROVANTE DE AGENDAMENTO")
            .data(comprovantes)
            .parametro(JasperGeneratorBuilder.NOME_USUARIO, userPrincipal.usuario.nome)
        return jasperCacheGenerator.generate(builder)
    }

    /**
     * Looks up a health unit's municipality and state names for the day print's filter, and skips
     * the query entirely when the id is null.
     */
    private fun municipioEstado(unidadeSaudeId: Long?): Pair<String, String> {
        val municipio = QLocalidade.localidade
        val uf = QUF.uF
        val linha = unidadeSaudeId?.let {
            // The municipality join is inner, so a unit without an address or municipality yields
            // no row and fetchFirst returns null. The state join is left, so a missing UF only
            // nulls the state name.
            dao.queryFactory().select(municipio.nome, uf.nome)
                .from(QUnidadeSaude.unidadeSaude)
                .join(QUnidadeSaude.unidadeSaude.endereco().municipio(), municipio)
                .leftJoin(municipio.uf(), uf)
                .where(QUnidadeSaude.unidadeSaude.id.eq(it))
                .fetchFirst()
        }
        // Each null becomes an empty string. For example, a null id or no row gives ("", ""), and
        // a municipality with no UF gives (municipality name, "").
        return (linha?.get(municipio.nome) ?: "") to (linha?.get(uf.nome) ?: "")
    }
}
