/*
 * Builds the data for printing a citizen's prenatal follow-up report from one active PreNatal
 * record. getDados runs four loading steps in a fixed order. The first builds a gestation context:
 * prontuario group and citizen ids, citizen and professional print data, the gestational period,
 * the pregnancy type, and the professional attendances with the measurement data built from them.
 * The other three steps each read that context to fill one group of report sections, and montarDto
 * copies the four private holders into the single output DTO. The gestation start date exists only
 * when the active prenatal has a last DUM, and it decides whether the gestante measurements and
 * the last-contact lists are filled.
 */
package br.ufsc.bridge.pec.backend.module.acompanhamentoprenatal.service

import br.gov.bradebex.esus.enums.TipoGravidezDbEnum
import br.gov.bradebex.esus.model.res.AtendimentoProfissional
import br.gov.bradebex.esus.model.res.prenatal.PreNatal
import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.integration.model.ImpressaoAcompanhamentoPreNatalInput
import br.ufsc.bridge.pec.backend.module.acompanhamentoprenatal.model.AcompanhamentoPreNatalImpressaoDto
import br.ufsc.bridge.pec.backend.module.acompanhamentoprenatal.model.AntecedentesObstetricosImpressaoPreNatalDto
import br.ufsc.bridge.pec.backend.module.acompanhamentoprenatal.model.AtividadeColetivaImpressaoPreNatalDto
import br.ufsc.bridge.pec.backend.module.acompanhamentoprenatal.model.ConsultaUltimosContatosImpressaoPreNatalDto
import br.ufsc.bridge.pec.backend.module.acompanhamentoprenatal.model.DadosMedicoesImpressaoPreNatal
import br.ufsc.bridge.pec.backend.module.acompanhamentoprenatal.model.EncaminhamentoImpressaoPreNatalDto
import br.ufsc.bridge.pec.backend.module.acompanhamentoprenatal.model.GestacaoImpressaoPreNatalNextDto
import br.ufsc.bridge.pec.backend.module.acompanhamentoprenatal.model.HistoricoMedicaoImpressaoPreNatalDto
import br.ufsc.bridge.pec.backend.module.acompanhamentoprenatal.model.MedicamentoImpressaoPreNatalDto
import br.ufsc.bridge.pec.backend.module.acompanhamentoprenatal.model.MedicoesGestanteImpressaoPreNatalDto
import br.ufsc.bridge.pec.backend.module.acompanhamentoprenatal.model.ProblemasCondicoesImpressaoAcompanhamentoDto
import br.ufsc.bridge.pec.backend.module.acompanhamentoprenatal.model.ResultadoExameImpressaoPreNatalDto
import br.ufsc.bridge.pec.backend.module.acompanhamentoprenatal.model.VacinacaoImpressaoPreNatalDto
import br.ufsc.bridge.pec.backend.module.acompanhamentoprenatal.model.VisitaDomiciliarImpressaoPreNatalDto
import br.ufsc.bridge.pec.backend.module.acompanhamentoprenatal.model.VulnerabilidadesPreNatalImpressaoDto
import br.ufsc.bridge.pec.backend.module.atendimento.impressao.CidadaoProfissionalUnidadeSaudeImpressaoQuery
import br.ufsc.bridge.pec.backend.module.atendimento.prenatal.model.PeriodoGestacionalDto
import br.ufsc.bridge.pec.backend.module.atendimento.prenatal.service.PreNatalService
import br.ufsc.bridge.pec.backend.module.atendimento.report.CidadaoImpressaoDto
import br.ufsc.bridge.pec.backend.module.atendimento.report.ProfissionalUnidadeSaudeImpressaoDto
import br.ufsc.bridge.pec.backend.module.cidadao.service.CidadaoImpressaoService
import br.ufsc.bridge.pec.backend.module.graphql.prenatal.model.PeriodoGestacionalQueryInput
import br.ufsc.bridge.pec.backend.module.medicao.model.MedicoesQueryInput
import br.ufsc.bridge.pec.backend.module.medicao.service.MedicaoService
import br.ufsc.bridge.pec.backend.module.prontuario.service.ProntuarioService
import java.time.LocalDate
import org.springframework.stereotype.Service
import org.springframework.transaction.annotation.Transactional

/**
 * Holds no mutable state; every collaborator is constructor-injected, so each getDados call
 * depends only on its arguments and on what the injected services return.
 */
@Service
class ImpressaoAcompanhamentoPreNatalDadosService(
    private val cidadaoProfissionalUnidadeSaudeImpressaoQuery: CidadaoProfissionalUnidadeSaudeImpressaoQuery,
    private val preNatalService: PreNatalService,
    private val medicaoService: MedicaoService,
    private val prontuarioService: ProntuarioService,
    private val cidadaoImpressaoService: CidadaoImpressaoService,
    private val informacoesGestacaoImpressaoPreNatalService: InformacoesGestacaoImpressaoPreNatalService,
    private val resultadosExamesImpressaoPreNatalService: ResultadosExamesImpressaoPreNatalService,
    private val medicamentosImpressaoPreNatalService: MedicamentosImpressaoPreNatalService,
    private val problemasCondicoesImpressaoAcompanhamentoService: ProblemasCondicoesImpressaoAcompanhamentoService,
    private val condicoesAutorreferidasImpressaoPreNatalService: CondicoesAutorreferidasImpressaoPreNatalService,
    private val antecedentesObstetricosImpressaoPreNatalService: AntecedentesObstetricosImpressaoPreNatalService,
    private val historicoMedicaoImpressaoPreNatalService: HistoricoMedicaoImpressaoPreNatalService,
    private val vulnerabilidadesImpressaoPreNatalService: VulnerabilidadesImpressaoPreNatalService,
    private val encaminhamentosImpressaoPreNatalService: EncaminhamentosImpressaoPreNatalService,
    private val vacinacaoImpressaoPreNatalService: VacinacaoImpressaoPreNatalService,
    private val consultasUltimosContatosImpressaoPreNatalService: ConsultasUltimosContatosImpressaoPreNatalService,
    private val visitasDomiciliaresImpressaoPreNatalService: VisitasDomiciliaresImpressaoPreNatalService,
    private val medicoesGestanteImpressaoPreNatalService: MedicoesGestanteImpressaoPreNatalService,
    private val atividadesColetivasImpressaoPreNatalService: AtividadesColetivasImpressaoPreNatalService,
) {

    // The read-only transaction spans all four loading steps, so every section service called
    // below runs inside the same transaction.
    @Transactional(readOnly = true)
    fun getDados(
        input: ImpressaoAcompanhamentoPreNatalInput,
        userPrincipal: UserPrincipal,
        preNatalAtivo: PreNatal,
    ): AcompanhamentoPreNatalImpressaoDto {
        // The context must be loaded first because the three following steps take it as input; its
        // non-null assertions fail here, before any section service is called.
        val contexto = carregarContextoGestacao(input, userPrincipal, preNatalAtivo)
        // Resumo, exames and ultimos contatos only read the context and never each other's
        // results, so these three calls could be reordered without changing the output.
        val resumoClinico = carregarResumoClinico(input, userPrincipal, contexto)
        val examesEncaminhamentosVacinacao = carregarExamesEncaminhamentosVacinacao(input, userPrincipal, contexto)
        val ultimosContatos = carregarUltimosContatos(input, userPrincipal, contexto)

        // Only montarDto produces the public DTO; the intermediate holders are private and never
        // leave this class.
        return montarDto(contexto, resumoClinico, examesEncaminhamentosVacinacao, ultimosContatos)
    }

    // Loads everything the later steps share, so the prontuario group, the attendances and the
    // measurements are each fetched once per report rather than once per section.
    private fun carregarContextoGestacao(
        input: ImpressaoAcompanhamentoPreNatalInput,
        userPrincipal: UserPrincipal,
        preNatalAtivo: PreNatal,
    ): ContextoGestacao {
        // The group is resolved from the prontuario id, and its id and citizen id are what several
        // section services below are keyed on.
        val prontuarioGrupo = prontuarioService.prontuarioGrupoByProntuarioId(input.prontuarioId)
        val prontuarioGrupoId = prontuarioGrupo.id
        val cidadaoId = prontuarioGrupo.cidadaoId
        // The professional and unit shown on the report come from this lotacao id taken from the
        // principal, not from anything in the input.
        val lotacaoId = userPrincipal.getLotacaoSupervisoraOrLotacaoId()

        // Citizen print data is looked up by both the attendance id and the prontuario id from the
        // input.
        val cidadao = cidadaoImpressaoService.getCidadaoImpressao(input.atendimentoId, input.prontuarioId)
        val profissionalUnidadeSaude =
            cidadaoProfissionalUnidadeSaudeImpressaoQuery.getProfissionalUnidadeSaudeImpressao(lotacaoId)

        // The period is computed only when the active prenatal has a last DUM; without one,
        // periodoGestacional and everything derived from it stay null. The DUM and the attendance
        // date are converted with DateUtils.asLocalDate, and fonteIdadeGestacional is passed both
        // inside the query input and as a separate argument.
        val periodoGestacional = preNatalAtivo.ultimoDum?.let { dum ->
            preNatalService.getPeriodoGestacional(
                PeriodoGestacionalQueryInput(
                    prontuarioId = input.prontuarioId,
                    dataAtendimento = DateUtils.asLocalDate(input.dataAtendimento),
                    dum = DateUtils.asLocalDate(dum),
                    fonteIdadeGestacional = preNatalAtivo.fonteIdadeGestacional,
                ),
                preNatalAtivo.fonteIdadeGestacional,
            )
        }
        // This nullable start date is the value that later decides which sections are filled; for
        // example, a prenatal with no ultimoDum gives null here, so medicoesGestante ends up null
        // and the three last-contact lists end up empty.
        val dataInicioGestacao = periodoGestacional?.dataInicioGestacao
        // The result is stored as a nullable TipoGravidezDbEnum in the context and is only passed
        // on to the gestation section.
        val tipoGravidez = TipoGravidezDbEnum.getEnumById(preNatalAtivo.tipoGravidezId)
        // The same attendance list feeds both the measurement data and the gestation section, so
        // both read one consistent set.
        val atendimentos = preNatalService.getAtendimentosProfUltimaGestacao(input.prontuarioId, true)
        // The measurement data is built once here and shared by historicoMedicoes and
        // medicoesGestante.
        val dadosMedicoes = getDadosMedicoes(input.prontuarioId, atendimentos)

        // The !! assertions throw a NullPointerException when the prontuario group has no id or no
        // citizen id, or when no professional data is found for the lotacao, so the whole report
        // fails instead of printing without them.
        return ContextoGestacao(
            prontuarioGrupoId = prontuarioGrupoId!!,
            cidadaoId = cidadaoId!!,
            cidadao = cidadao,
            profissionalUnidadeSaude = profissionalUnidadeSaude!!,
            preNatal = preNatalAtivo,
            periodoGestacional = periodoGestacional,
            dataInicioGestacao = dataInicioGestacao,
            tipoGravidez = tipoGravidez,
            atendimentos = atendimentos,
            dadosMedicoes = dadosMedicoes,
        )
    }

    // historicoMedicoes is always requested, even with a null start date, while medicoesGestante
    // is skipped in that case; problemas e condicoes receive the raw ultimoDum, which may be null.
    private fun carregarResumoClinico(
        input: ImpressaoAcompanhamentoPreNatalInput,
        userPrincipal: UserPrincipal,
        contexto: ContextoGestacao,
    ): ResumoClinico =
        ResumoClinico(
            gestacao = informacoesGestacaoImpressaoPreNatalService.getInformacoesGestacao(
                input,
                userPrincipal,
                contexto.cidadao,
                contexto.preNatal,
                contexto.periodoGestacional,
                contexto.tipoGravidez,
                contexto.atendimentos,
            ),
            problemasCondicoes = problemasCondicoesImpressaoAcompanhamentoService.getProblemasCondicoes(
                contexto.prontuarioGrupoId,
                contexto.preNatal.ultimoDum,
            ),
            condicoesAutorreferidas = condicoesAutorreferidasImpressaoPreNatalService
                .getCondicoesAutorreferidas(contexto.cidadaoId),
            historicoMedicoes = historicoMedicaoImpressaoPreNatalService.getHistoricoMedicoes(
                contexto.preNatal,
                contexto.dataInicioGestacao,
                contexto.dadosMedicoes,
            ),
            medicoesGestante = contexto.dataInicioGestacao?.let {
                // Runs only with a known start date, so medicoesGestante is null rather than empty
                // when the gestation start is unknown.
                medicoesGestanteImpressaoPreNatalService.getMedicoesGestante(it, contexto.dadosMedicoes)
            },
            vulnerabilidades = vulnerabilidadesImpressaoPreNatalService.getVulnerabilidades(contexto.cidadaoId),
            medicamentos = medicamentosImpressaoPreNatalService.getMedicamentosEmUso(input.prontuarioId),
        )

    // Antecedentes obstetricos depend only on the prontuario id; encaminhamentos, exam results and
    // vaccination also receive the nullable start date and must handle it being null.
    private fun carregarExamesEncaminhamentosVacinacao(
        input: ImpressaoAcompanhamentoPreNatalInput,
        userPrincipal: UserPrincipal,
        contexto: ContextoGestacao,
    ): ExamesEncaminhamentosVacinacao =
        ExamesEncaminhamentosVacinacao(
            antecedentesObstetricos = antecedentesObstetricosImpressaoPreNatalService
                .getAntecedentesObstetricos(input.prontuarioId),
            encaminhamentos = encaminhamentosImpressaoPreNatalService.getEncaminhamentos(
                input,
                userPrincipal,
                contexto.dataInicioGestacao,
            ),
            resultadosExames = resultadosExamesImpressaoPreNatalService
                .getResultadosExames(input.prontuarioId, contexto.dataInicioGestacao),
            vacinacao = vacinacaoImpressaoPreNatalService
                .getVacinacaoImpressao(input.prontuarioId, contexto.dataInicioGestacao),
        )

    // Each list is fetched only when the start date is known, and orEmpty turns a skipped fetch
    // into an empty list, so these DTO fields are never null.
    private fun carregarUltimosContatos(
        input: ImpressaoAcompanhamentoPreNatalInput,
        userPrincipal: UserPrincipal,
        contexto: ContextoGestacao,
    ): UltimosContatos =
        UltimosContatos(
            consultasUltimosContatos = contexto.dataInicioGestacao?.let {
                // Consultas receive the whole input plus the start date and the citizen id taken
                // from the context.
                consultasUltimosContatosImpressaoPreNatalService
                    .getConsultasUltimosContatos(input, it, contexto.cidadaoId)
            }.orEmpty(),
            visitasDomiciliares = contexto.dataInicioGestacao?.let {
                // Home visits are looked up by citizen id from the prontuario group, not by
                // prontuario id.
                visitasDomiciliaresImpressaoPreNatalService.getVisitasDomiciliares(contexto.cidadaoId, it)
            }.orEmpty(),
            atividadesColetivas = contexto.dataInicioGestacao?.let {
                // Collective activities take the principal as well, unlike the other two contact
                // lookups.
                atividadesColetivasImpressaoPreNatalService
                    .getAtividadesColetivas(userPrincipal, it, contexto.cidadaoId)
            }.orEmpty(),
        )

    // A one-to-one copy of fields; antecedentesObstetricos comes from the exams holder even though
    // it is listed among the clinical fields of the DTO.
    private fun montarDto(
        contexto: ContextoGestacao,
        resumoClinico: ResumoClinico,
        examesEncaminhamentosVacinacao: ExamesEncaminhamentosVacinacao,
        ultimosContatos: UltimosContatos,
    ): AcompanhamentoPreNatalImpressaoDto =
        AcompanhamentoPreNatalImpressaoDto(
            cidadao = contexto.cidadao,
            profissionalUnidadeSaude = contexto.profissionalUnidadeSaude,
            gestacao = resumoClinico.gestacao,
            problemasCondicoes = resumoClinico.problemasCondicoes,
            condicoesAutorreferidas = resumoClinico.condicoesAutorreferidas,
            antecedentesObstetricos = examesEncaminhamentosVacinacao.antecedentesObstetricos,
            historicoMedicoes = resumoClinico.historicoMedicoes,
            medicoesGestante = resumoClinico.medicoesGestante,
            vulnerabilidades = resumoClinico.vulnerabilidades,
            medicamentos = resumoClinico.medicamentos,
            encaminhamentos = examesEncaminhamentosVacinacao.encaminhamentos,
            resultadosExames = examesEncaminhamentosVacinacao.resultadosExames,
            vacinacao = examesEncaminhamentosVacinacao.vacinacao,
            consultasUltimosContatos = ultimosContatos.consultasUltimosContatos,
            visitasDomiciliares = ultimosContatos.visitasDomiciliares,
            atividadesColetivas = ultimosContatos.atividadesColetivas,
        )

    // Gathers everything needed for the measurement sections: the attendances, their prenatal data
    // indexed by id, and all measurements of the prontuario.
    private fun getDadosMedicoes(
        prontuarioId: Long,
        atendimentos: List<AtendimentoProfissional>,
    ): DadosMedicoesImpressaoPreNatal {
        // Attendances without an id are dropped, and the set removes repeated ids before the batch
        // query.
        val atendimentosIds = atendimentos.mapNotNull { it.id }.toSet()
        // A single batch query by attendance ids avoids one prenatal lookup per attendance.
        val preNatais = preNatalService.getAtendProfPreNatalByAtendProfIds(atendimentosIds)
        // The map is keyed by each returned record's own id; when two records share an id,
        // associateBy keeps the last one.
        val dadosPreNatalPorAtendimento = preNatais.associateBy { it.id }
        // Measurements are queried for the whole prontuario, not only for the attendances above,
        // so the section services must do any filtering by gestation.
        val medicoes = medicaoService.getMedicoes(MedicoesQueryInput(prontuarioId, false, null))

        return DadosMedicoesImpressaoPreNatal(atendimentos, dadosPreNatalPorAtendimento, medicoes)
    }

    // The shared context built once per report; only periodoGestacional, dataInicioGestacao and
    // tipoGravidez may be null, because the ids and the professional data are asserted non-null
    // when it is built.
    private data class ContextoGestacao(
        val prontuarioGrupoId: Long,
        val cidadaoId: Long,
        val cidadao: CidadaoImpressaoDto,
        val profissionalUnidadeSaude: ProfissionalUnidadeSaudeImpressaoDto,
        val preNatal: PreNatal,
        val periodoGestacional: PeriodoGestacionalDto?,
        val dataInicioGestacao: LocalDate?,
        val tipoGravidez: TipoGravidezDbEnum?,
        val atendimentos: List<AtendimentoProfissional>,
        val dadosMedicoes: DadosMedicoesImpressaoPreNatal,
    )

    // medicoesGestante is the only nullable field here; it is null exactly when the gestation
    // start date is unknown.
    private data class ResumoClinico(
        val gestacao: GestacaoImpressaoPreNatalNextDto,
        val problemasCondicoes: List<ProblemasCondicoesImpressaoAcompanhamentoDto>,
        val condicoesAutorreferidas: String,
        val historicoMedicoes: List<HistoricoMedicaoImpressaoPreNatalDto>,
        val medicoesGestante: MedicoesGestanteImpressaoPreNatalDto?,
        val vulnerabilidades: VulnerabilidadesPreNatalImpressaoDto,
        val medicamentos: List<MedicamentoImpressaoPreNatalDto>,
    )

    // Every field here is filled regardless of the start date, which is handed on to the services
    // that use it.
    private data class ExamesEncaminhamentosVacinacao(
        val antecedentesObstetricos: AntecedentesObstetricosImpressaoPreNatalDto,
        val encaminhamentos: List<EncaminhamentoImpressaoPreNatalDto>,
        val resultadosExames: List<ResultadoExameImpressaoPreNatalDto>,
        val vacinacao: VacinacaoImpressaoPreNatalDto,
    )

    // All three lists default to empty when the gestation start date is unknown.
    private data class UltimosContatos(
        val consultasUltimosContatos: List<ConsultaUltimosContatosImpressaoPreNatalDto>,
        val visitasDomiciliares: List<VisitaDomiciliarImpressaoPreNatalDto>,
        val atividadesColetivas: List<AtividadeColetivaImpressaoPreNatalDto>,
    )
}
