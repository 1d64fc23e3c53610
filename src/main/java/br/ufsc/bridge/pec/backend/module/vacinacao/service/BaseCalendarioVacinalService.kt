/*
 * Answers vaccination-calendar queries, mostly by passing each input to one injected query object
 * or service and returning its result. The two "Next" methods do their own work in a fixed order:
 * they build the care context from the medical record, collect the citizen group's CNS numbers,
 * merge applied-dose records from the PEC and DW sources per immunobiological and dose, and then
 * have EquivalenciaVacinacaoService evaluate those doses. Doses applied in the current attendance
 * come from the input and are added only for evaluation and detailing, never to the consolidated
 * records. The via/local method folds query tuples into one DTO per administration route.
 */
package br.ufsc.bridge.pec.backend.module.vacinacao.service

import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.integration.model.VacinacaoUltimaVacinaDto
import br.ufsc.bridge.pec.backend.integration.model.VacinacaoUltimaVacinaFilter
import br.ufsc.bridge.pec.backend.module.cidadao.service.CidadaoGrupoService
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.vacinacao.model.BaseCalendarioVacinalDto
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.vacinacao.model.DoseImunobiologicoVacinacaoQueryInput
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.vacinacao.model.EquivalenciaVacinacaoQueryInput
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.vacinacao.model.EsquemaCalendarioVacinalQueryInput
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.vacinacao.model.EstrategiasVacinacaoQueryInput
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.vacinacao.model.FaixaEtariaVacinacaoQueryInput
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.vacinacao.model.ProximaDoseAprazamento
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.vacinacao.model.ProximaDoseAprazamentoQueryInput
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.vacinacao.model.RegistroAplicadoDto
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.vacinacao.model.RegistroDoseDto
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.vacinacao.model.RegistrosAplicadosInput
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.vacinacao.model.RegistrosAplicadosVacinacaoPayload
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.vacinacao.model.RegistrosDoseInput
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.vacinacao.model.RegistrosDoseVacinacaoPayload
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.vacinacao.model.RegrasVacinaisQueryInput
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.vacinacao.model.ViaAdmLocalAplicacaoQueryInput
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.vacinacao.model.ViaAdmLocalAplicacaoVacinaDto
import br.ufsc.bridge.pec.backend.module.localaplicacao.command.ViaAdmLocalAplicacaoVacinaQuery
import br.ufsc.bridge.pec.backend.module.oldpec.service.OldPecService
import br.ufsc.bridge.pec.backend.module.prontuario.service.ProntuarioService
import br.ufsc.bridge.pec.backend.module.vacinacao.command.EsquemaCalendarioVacinalQuery
import br.ufsc.bridge.pec.backend.module.vacinacao.command.LoadDoseImunobiologicoSemRegrasQuery
import br.ufsc.bridge.pec.backend.module.vacinacao.command.LoadDoseImunobiologicoVacinacaoQuery
import br.ufsc.bridge.pec.backend.module.vacinacao.command.LoadEstrategiaVacinacaoQuery
import br.ufsc.bridge.pec.backend.module.vacinacao.command.LoadFaixaEtariaVacinacaoQuery
import br.ufsc.bridge.pec.backend.module.vacinacao.command.LoadProximaDoseAprazamentoQuery
import br.ufsc.bridge.pec.backend.module.vacinacao.command.LoadRegistrosAplicadosVacinacao
import br.ufsc.bridge.pec.backend.module.vacinacao.command.LoadRegistrosDoseVacinacao
import br.ufsc.bridge.pec.backend.module.vacinacao.command.RegrasVacinaisValidasQuery
import br.ufsc.bridge.pec.backend.module.vacinacao.model.equivalencia.ContextoAtendimentoVacinacao
import br.ufsc.bridge.pec.backend.module.vacinacao.model.equivalencia.DoseAplicadaVacinacao
import br.ufsc.bridge.pec.backend.module.vacinacao.model.equivalencia.DoseVacinacao
import br.ufsc.bridge.pec.backend.module.vacinacao.model.equivalencia.OrigemAplicacaoVacinacao
import br.ufsc.bridge.pec.backend.module.vacinacao.next.command.LoadRegistrosAplicadosDwQueryNext
import br.ufsc.bridge.pec.backend.module.vacinacao.next.command.LoadRegistrosAplicadosPecQueryNext
import br.ufsc.bridge.pec.backend.module.vacinacao.next.command.LoadRegistrosDoseVacinacaoDwQueryNext
import br.ufsc.bridge.pec.backend.module.vacinacao.next.command.LoadRegistrosDoseVacinacaoQueryNext
import br.ufsc.bridge.pec.backend.module.vacinacao.next.model.RegistrosDoseVacinacaoFilterNext
import br.ufsc.bridge.pec.backend.util.isTrue
import br.ufsc.bridge.pec.model.vacinacao.DoseImunobiologico
import br.ufsc.bridge.pec.model.vacinacao.EstrategiaVacinacao
import br.ufsc.bridge.pec.model.vacinacao.FaixaEtariaVacinacao
import br.ufsc.bridge.pec.model.vacinacao.LocalAplicacaoVacinacao
import br.ufsc.bridge.pec.model.vacinacao.RegraVacinalEstrategia
import br.ufsc.bridge.pec.model.vacinacao.ViaAdministracaoVacina
import br.ufsc.bridge.pec.model.vacinacao.q4.QLocalAplicacaoVacinacao
import br.ufsc.bridge.pec.model.vacinacao.q4.QViaAdministracaoVacina
import org.springframework.data.domain.Page
import org.springframework.stereotype.Service
import org.springframework.transaction.annotation.Transactional
import java.time.LocalDate

/**
 * Spring injects each dependency through the constructor; the class holds no mutable state of its
 * own.
 */
@Service
class BaseCalendarioVacinalService(
    private val esquemaCalendarioVacinalQuery: EsquemaCalendarioVacinalQuery,
    private val loadEstrategiaVacinacao: LoadEstrategiaVacinacaoQuery,
    private val loadRegistrosAplicadosVacinacao: LoadRegistrosAplicadosVacinacao,
    private val loadRegistrosDoseVacinacao: LoadRegistrosDoseVacinacao,
    private val loadDoseImunobiologicoVacinacao: LoadDoseImunobiologicoVacinacaoQuery,
    private val loadDoseImunobiologicoSemRegrasQuery: LoadDoseImunobiologicoSemRegrasQuery,
    private val loadFaixaEtariaVacinacaoQuery: LoadFaixaEtariaVacinacaoQuery,
    private val loadProximaDoseAprazamentoQuery: LoadProximaDoseAprazamentoQuery,
    private val regrasVacinaisValidasQuery: RegrasVacinaisValidasQuery,
    private val viaAdmLocalAplicacaoVacinaQuery: ViaAdmLocalAplicacaoVacinaQuery,
    private val prontuarioService: ProntuarioService,
    private val cidadaoGrupoService: CidadaoGrupoService,
    private val registrosAplicadosPecNext: LoadRegistrosAplicadosPecQueryNext,
    private val registrosAplicadosDwNext: LoadRegistrosAplicadosDwQueryNext,
    private val registrosDosePecNext: LoadRegistrosDoseVacinacaoQueryNext,
    private val registrosDoseDwNext: LoadRegistrosDoseVacinacaoDwQueryNext,
    private val equivalenciaVacinacaoService: EquivalenciaVacinacaoService,
    private val oldPecService: OldPecService,
) {

    /**
     * Read-only transaction that returns the merged applied records along with the equivalence
     * results. Only the values of the map from avaliarDoses are returned, so its keys are
     * discarded.
     */
    @Transactional(readOnly = true)
    fun loadRegistrosAplicadosVacinacaoNext(input: RegistrosAplicadosInput): RegistrosAplicadosVacinacaoPayload {
        val contextoAtendimento = carregarContextoAtendimento(input)
        val cns = getCns(contextoAtendimento.cidadaoId)
        val registros = carregarRegistrosAplicadosConsolidados(contextoAtendimento, cns)
        // Both stored records and this attendance's applications are evaluated, so a dose given
        // moments ago already counts toward equivalences.
        val consultas = equivalenciaVacinacaoService.avaliarDoses(
            dosesParaAvaliacao(registros, input),
        )
        return RegistrosAplicadosVacinacaoPayload(
            registros = registros,
            equivalencias = consultas.values.toList(),
        )
    }

    /**
     * Builds the detail list for one queried dose, reusing the same context, CNS and consolidation
     * steps as the method above.
     */
    @Transactional(readOnly = true)
    fun loadRegistrosDoseVacinacaoNext(input: RegistrosDoseInput): RegistrosDoseVacinacaoPayload {
        val contextoAtendimento = carregarContextoAtendimento(input)
        val cns = getCns(contextoAtendimento.cidadaoId)
        val registrosAplicadosConsolidados = carregarRegistrosAplicadosConsolidados(contextoAtendimento, cns)
        val doseConsultada = DoseVacinacao(
            imunobiologicoId = input.imunobiologicoId,
            doseId = input.doseId,
        )
        val dosesAplicadas = dosesParaAvaliacao(registrosAplicadosConsolidados, input)
        val resultadoEquivalencia = equivalenciaVacinacaoService.avaliarDose(
            destino = doseConsultada,
            dosesAplicadas = dosesAplicadas,
        )
        // A direct application must match both ids, carry an application date and have a positive
        // count. Current-attendance entries always have a count of 1 from dosesParaAvaliacao, so
        // they qualify whenever their date is set.
        val temAplicacaoDireta = dosesAplicadas.any {
            it.imunobiologicoId == doseConsultada.imunobiologicoId &&
                it.doseId == doseConsultada.doseId &&
                it.dataAplicacao != null &&
                it.quantidadeAplicacoes > 0L
        }
        // A direct application overrides the equivalence result, so equivalent doses are listed
        // only when the queried dose itself was never applied.
        val atendidaPorEquivalencia = resultadoEquivalencia.atendida && !temAplicacaoDireta

        val filtro = RegistrosDoseVacinacaoFilterNext(
            prontuarioId = contextoAtendimento.prontuarioId,
            cpf = contextoAtendimento.cpf,
            cns = cns,
            doseConsultada = doseConsultada,
            dosesEquivalentes = if (atendidaPorEquivalencia) {
                resultadoEquivalencia.dosesEquivalentes.toSet()
            } else {
                emptySet()
            },
            atendimentoProfissionalIdExcluir = contextoAtendimento.atendimentoProfissionalIdExcluir,
        )
        val registrosPec = registrosDosePecNext.execute(filtro)
        // The DW lookup is skipped when there is neither a CPF nor any CNS to search by.
        val registrosDw = if (contextoAtendimento.cpf.isNullOrBlank() && cns.isEmpty()) {
            emptyList()
        } else {
            registrosDoseDwNext.execute(filtro)
        }
        // Current-attendance applications are turned into ATENDIMENTO records, but only for doses
        // that the filter marks for detailing.
        val registrosLocais = input.aplicacoesAtendimento
            .filter {
                DoseVacinacao(
                    imunobiologicoId = it.imunobiologicoId,
                    doseId = it.doseId,
                ) in filtro.dosesParaDetalhar
            }
            .map {
                RegistroDoseDto(
                    dataAplicacao = it.dataAplicacao,
                    origemRegistro = OrigemAplicacaoVacinacao.ATENDIMENTO,
                    imunobiologicoId = it.imunobiologicoId,
                    doseId = it.doseId,
                    idRegistroLocal = it.idRegistroLocal,
                )
            }
        // PEC records come first, so distinctBy keeps the PEC copy when the same origin and origin
        // id also appear in the DW results. Local records are appended after deduplication, so
        // they are never collapsed with one another. Sorting is by dataRegistro, newest first,
        // then by origin name and then by origin id.
        return RegistrosDoseVacinacaoPayload(
            registros = (registrosPec + registrosDw)
                .distinctBy { it.origemRegistro to it.idRegistroOrigem }
                .let { it + registrosLocais }
                .sortedWith(
                    compareByDescending<RegistroDoseDto> { it.dataRegistro }
                        .thenBy { it.origemRegistro?.name }
                        .thenBy { it.idRegistroOrigem },
                )
                .map {
                    // outraDose flags every record whose immunobiological or dose differs from the
                    // one queried. For example, an equivalent dose shown under the queried dose
                    // gets true.
                    it.copy(
                        outraDose = it.imunobiologicoId != doseConsultada.imunobiologicoId ||
                            it.doseId != doseConsultada.doseId,
                    )
                },
            equivalencia = resultadoEquivalencia,
            atendidaPorEquivalencia = atendidaPorEquivalencia,
        )
    }

    /**
     * When the record belongs to a group, citizen id and CPF come from the group's record, while
     * prontuarioId stays the one requested.
     */
    private fun carregarContextoAtendimento(
        input: EquivalenciaVacinacaoQueryInput,
    ): ContextoAtendimentoVacinacao {
        val prontuario = prontuarioService.getProntuarioById(input.prontuarioId)
        val prontuarioGrupo = prontuario.prontuarioGrupo ?: prontuario

        return ContextoAtendimentoVacinacao(
            prontuarioId = prontuario.id,
            cidadaoId = prontuarioGrupo.cidadao.id,
            cpf = prontuarioGrupo.cidadao.cpf,
            atendimentoProfissionalIdExcluir = input.atendimentoProfissionalIdExcluir,
        )
    }

    /**
     * Gathers the CNS of every citizen in the group. Null and blank values are dropped, and
     * duplicates are removed in first-seen order. An empty result, together with a blank CPF,
     * disables the DW lookups.
     */
    private fun getCns(cidadaoId: Long): List<String> =
        cidadaoGrupoService.getTodosCidadaoGrupoByCidadaoMasterId(cidadaoId)
            .mapNotNull { it.cns }
            .filter { it.isNotBlank() }
            .distinct()

    /**
     * Produces one record per immunobiological/dose pair, choosing between the PEC and DW versions
     * and adding up their application counts.
     */
    private fun carregarRegistrosAplicadosConsolidados(
        contextoAtendimento: ContextoAtendimentoVacinacao,
        cns: List<String>,
    ): List<RegistroAplicadoDto> {
        val registrosPec = registrosAplicadosPecNext.execute(
            prontuarioId = contextoAtendimento.prontuarioId,
            atendimentoProfissionalIdExcluir = contextoAtendimento.atendimentoProfissionalIdExcluir,
        )
        // Same guard as for the dose details: with no CPF and no CNS there is nothing to search
        // the DW by.
        val registrosDw = if (contextoAtendimento.cpf.isNullOrBlank() && cns.isEmpty()) {
            emptyList()
        } else {
            registrosAplicadosDwNext.execute(
                cpf = contextoAtendimento.cpf,
                allCns = cns,
            )
        }

        val porOrigemPec = consolidarOrigem(registrosPec)
        val porOrigemDw = consolidarOrigem(registrosDw)

        // Every key in the union exists in at least one of the two maps, which is what the
        // checkNotNull below relies on.
        return (porOrigemPec.keys + porOrigemDw.keys).map { chave ->
            val registroPec = porOrigemPec[chave]
            val registroDw = porOrigemDw[chave]
            val dataDw = registroDw?.dataAplicacao
            // Sem data de aplicação no DW, prevalece o registro do PEC
            val registroAplicado = when {
                registroPec == null -> checkNotNull(registroDw)
                registroDw == null || dataDw == null -> registroPec
                registroPec.dataAplicacao?.isAfter(dataDw) == true -> registroPec
                else -> registroDw
            }
            // The scheduling date only ever comes from PEC. It is kept when the chosen record has
            // no application date, or when it was registered no earlier than the instant asInstant
            // derives from the application date. A scheduling registered before that instant is
            // dropped.
            val dataAprazamentoPertinente = registroPec?.dataAprazamento?.let {
                val dataAplicacao = registroAplicado.dataAplicacao
                dataAplicacao == null ||
                    registroPec.dataRegistroAprazamento?.let { dataRegistro ->
                        !dataRegistro.isBefore(DateUtils.asInstant(dataAplicacao))
                    } ?: false
            } ?: false

            registroAplicado.copy(
                dataAprazamento = if (dataAprazamentoPertinente) {
                    registroPec?.dataAprazamento
                } else {
                    null
                },
                dataRegistroAprazamento = if (dataAprazamentoPertinente) {
                    registroPec?.dataRegistroAprazamento
                } else {
                    null
                },
                quantidadeAplicacoes = (registroPec?.quantidadeAplicacoes ?: 0L) +
                    (registroDw?.quantidadeAplicacoes ?: 0L),
            )
        }
    }

    /**
     * Groups one source's records by pair and keeps the one with the latest application date. A
     * null date is treated as LocalDate.MIN, so any dated record beats an undated one, and on ties
     * the first record wins. The kept record gets the group's summed count. groupBy never produces
     * empty groups, so checkNotNull always finds a record.
     */
    private fun consolidarOrigem(
        registros: List<RegistroAplicadoDto>,
    ): Map<Pair<Long?, Long?>, RegistroAplicadoDto> =
        registros
            .groupBy { it.imunobiologicoId to it.doseId }
            .mapValues { (_, registrosOrigem) ->
                checkNotNull(registrosOrigem.maxByOrNull { it.dataAplicacao ?: LocalDate.MIN }).copy(
                    quantidadeAplicacoes = registrosOrigem.sumOf { it.quantidadeAplicacoes },
                )
            }

    /**
     * Stored records keep their consolidated count, and each current-attendance application adds a
     * separate entry with count 1. Entries for the same dose are not merged here.
     */
    private fun dosesParaAvaliacao(
        registros: List<RegistroAplicadoDto>,
        input: EquivalenciaVacinacaoQueryInput,
    ): List<DoseAplicadaVacinacao> {
        return registros.map {
            DoseAplicadaVacinacao(
                imunobiologicoId = it.imunobiologicoId,
                doseId = it.doseId,
                dataAplicacao = it.dataAplicacao,
                quantidadeAplicacoes = it.quantidadeAplicacoes,
            )
        } + input.aplicacoesAtendimento.map {
            DoseAplicadaVacinacao(
                imunobiologicoId = it.imunobiologicoId,
                doseId = it.doseId,
                dataAplicacao = it.dataAplicacao,
                quantidadeAplicacoes = 1L,
            )
        }
    }

    /**
     * Returns the calendar scheme exactly as the query produces it.
     */
    fun getEsquemaCalendarioVacinal(input: EsquemaCalendarioVacinalQueryInput): List<BaseCalendarioVacinalDto> {
        return esquemaCalendarioVacinalQuery.execute(input)
    }

    /**
     * Delegates to the query, which may return null.
     */
    fun loadRegistrosDoseVacinacao(input: RegistrosDoseInput): List<RegistroDoseDto>? {
        return loadRegistrosDoseVacinacao.execute(input)
    }

    fun loadEstrategiasVacinacao(input: EstrategiasVacinacaoQueryInput): List<EstrategiaVacinacao> {
        return loadEstrategiaVacinacao.execute(input)
    }

    fun loadRegistrosAplicadosVacinacao(input: RegistrosAplicadosInput): List<RegistroAplicadoDto> {
        return loadRegistrosAplicadosVacinacao.execute(input)
    }

    /**
     * When semRegras is true, the query that ignores rules runs. If the isTrue block yields null,
     * the rule-based query runs instead.
     */
    fun loadDoseImunobiologicoVacinacao(input: DoseImunobiologicoVacinacaoQueryInput): Page<DoseImunobiologico> {
        return isTrue(input.semRegras) {
            loadDoseImunobiologicoSemRegrasQuery.execute(input)
        } ?: loadDoseImunobiologicoVacinacao.execute(input)
    }

    fun loadFaixaEtariaVacinacao(input: FaixaEtariaVacinacaoQueryInput): List<FaixaEtariaVacinacao>? {
        return loadFaixaEtariaVacinacaoQuery.execute(input)
    }

    fun loadProximaDoseAprazamento(input: ProximaDoseAprazamentoQueryInput): ProximaDoseAprazamento? {
        return loadProximaDoseAprazamentoQuery.execute(input)
    }

    /**
     * Lists the doses that an applied dose can satisfy, according to the equivalence service.
     */
    fun listarDosesEquivalentesDaAplicacao(aplicacao: DoseVacinacao): List<DoseVacinacao> {
        return equivalenciaVacinacaoService.listarDestinosEquivalentesDaAplicacao(aplicacao)
    }

    /**
     * Groups the tuples by route id in first-seen order. For example, (v1,A), (v2,B), (v1,C) gives
     * v1:[A,C] and v2:[B]. The route object from the first tuple is the one kept.
     */
    fun viaAdmLocalAplicacaoVacina(input: ViaAdmLocalAplicacaoQueryInput?): List<ViaAdmLocalAplicacaoVacinaDto> {
        val result = viaAdmLocalAplicacaoVacinaQuery.execute(input)
        val agrupado = linkedMapOf<Long, Pair<ViaAdministracaoVacina, MutableList<LocalAplicacaoVacinacao>>>()

        result.forEach { tuple ->
            val via = tuple.get(QViaAdministracaoVacina.viaAdministracaoVacina) ?: return@forEach
            val local = tuple.get(QLocalAplicacaoVacinacao.localAplicacaoVacinacao) ?: return@forEach
            agrupado.getOrPut(via.id) { via to mutableListOf() }.second.add(local)
        }

        return agrupado.values.map { (via, locaisAplicacao) ->
            ViaAdmLocalAplicacaoVacinaDto(
                viaAdministracaoVacina = via,
                locaisAplicacao = locaisAplicacao,
            )
        }
    }

    /**
     * The last-vaccine lookups and the overdue check are all answered by OldPecService.
     */
    fun loadUltimasTresVacinasAplicadas(input: VacinacaoUltimaVacinaFilter): List<VacinacaoUltimaVacinaDto>? {
        return oldPecService.loadUltimasTresVacinasAplicadas(input)
    }

    fun ultimaVacinaAprazada(input: VacinacaoUltimaVacinaFilter): VacinacaoUltimaVacinaDto? {
        return oldPecService.loadUltimaVacinaAprazada(input)
    }

    fun hasVacinaAtrasada(input: VacinacaoUltimaVacinaFilter): Boolean {
        return oldPecService.hasVacinaAtrasada(input)
    }

    /**
     * The input may be null and is passed unchanged to the query.
     */
    fun regrasVacinaisValidas(input: RegrasVacinaisQueryInput?): List<RegraVacinalEstrategia> {
        return regrasVacinaisValidasQuery.execute(input)
    }
}
