/*
 * Assembles the data for one procedure record and renders it into a printable report returned as
 * bytes. imprimirProcedimento first calls buildDto, then fetches header and footer info for the
 * user's lotação, and hands both to a cached Jasper generator. buildDto loads the record through
 * the query. It then fetches its procedures, keeping only those whose citizen CPF/CNS matches the
 * record, and splits them into administrative and clinical by the type stored in the database. It
 * also reads the free-text fields by the registro UUID and resolves the CIAP codes encoded in the
 * record's filter strings.
 */
package br.ufsc.bridge.pec.backend.module.historicoclinico.procedimento

import br.gov.bradebex.esus.user.prontuario.finalizar.HistoricoProcedimentoDto
import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.module.atendimento.app.FatoAppAtendimentoService
import br.ufsc.bridge.pec.backend.module.atendimento.impressao.InfoLotacaoCabecalhoFooterImpressaoQuery
import br.ufsc.bridge.pec.backend.module.ciap.service.CiapService
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.validateCpfCnsHistoricoDw
import br.ufsc.bridge.pec.backend.module.procedimento.command.ProcedimentosByCodigosQuery
import br.ufsc.bridge.pec.backend.module.procedimento.command.ProcedimentosByFatoProcedAtendIdQuery
import br.ufsc.bridge.pec.backend.report.repository.JasperCacheGenerator
import br.ufsc.bridge.pec.data.exception.EntityNotFoundException
import br.ufsc.bridge.pec.model.ciap.Ciap
import br.ufsc.bridge.pec.model.enums.TipoProcedimentoDbEnum
import br.ufsc.bridge.pec.model.relatorio.DimensaoProcedimento
import br.ufsc.bridge.pec.model.relatorio.FatoAppAtendimento
import br.ufsc.bridge.pec.model.relatorio.q4.QDimensaoProcedimento
import br.ufsc.bridge.pec.model.relatorio.q4.QFatoProcedAtendProced
import br.ufsc.bridge.report.JasperGeneratorBuilder
import org.springframework.stereotype.Service

private const val JASPER_PATH = "/jasper/procedimento/impressao_procedimento"

@Service
class ImpressaoProcedimentoService(
        private val query: ImpressaoProcedimentoQuery,
        private val ciapService: CiapService,
        private val procedimentosByCodigosQuery: ProcedimentosByCodigosQuery,
        private val procedimentosByFatoProcedAtendIdQuery: ProcedimentosByFatoProcedAtendIdQuery,
        private val fatoAppAtendimentoService: FatoAppAtendimentoService,
        private val jasperCacheGenerator: JasperCacheGenerator,
        private val infoLotacaoCabecalhoFooterImpressaoQuery: InfoLotacaoCabecalhoFooterImpressaoQuery
) {

    fun imprimirProcedimento(input: ImpressaoProcedimentoInput, userPrincipal: UserPrincipal): ByteArray {
        val dados = buildDto(input)

        // The header and footer come from the lotação id exposed as lotacaoSupervisoraOrLotacaoId,
        // so the printed institution follows that id rather than the record's own unit.
        val cabecalho = infoLotacaoCabecalhoFooterImpressaoQuery.execute(userPrincipal.lotacaoSupervisoraOrLotacaoId)

        // The data source is a single-element list, so the template renders exactly one record per
        // call.
        val jasperGeneratorBuilder = JasperGeneratorBuilder.create(JASPER_PATH)
                .data(listOf(dados))
                .titulo("PROCEDIMENTO")
                .filter(cabecalho)

        return jasperCacheGenerator.generate(jasperGeneratorBuilder)
    }

    internal fun buildDto(input: ImpressaoProcedimentoInput): ImpressaoProcedimentoDto {
        // A missing record aborts the whole print with EntityNotFoundException before any other
        // query runs.
        val proced = query.execute(input) ?: throw EntityNotFoundException()

        val procedimentos = proced.executeProcedimentos()
        // Partition order puts administrative procedures first and clinical ones second, matching
        // the destructuring names.
        val (procedimentosAdministraditivos, procedimentosClinicos) = procedimentos.classificarProcedimentos()

        // Only the first match for the UUID is used; with none, the three campoAberto fields
        // become null in the copy.
        val fatoApp: FatoAppAtendimento? = fatoAppAtendimentoService.getByUuid(setOf(input.uuidRegistro)).firstOrNull()

        val (ciapsMotivoConsulta, ciapsPlano) = proced.executeCiaps()

        // Clinical procedures are appended to the plan list after the CIAP entries, while
        // administrative ones go to procedimentoList. Measurements are wrapped in a one-element
        // set.
        return proced.dto.copy(
                campoAbertoSubjetivo = fatoApp?.campoAbertoSubjetivo,
                campoAbertoObjetivo = fatoApp?.campoAbertoObjetivo,
                campoAbertoPlano = fatoApp?.campoAbertoPlano,
                motivoConsultaCiapList = ciapsMotivoConsulta.map {
                    MotivoConsultaCiapDto(
                            ciapCodigo = it.codigoCiap,
                            ciapDescricaoBruta = it.descricao,
                            nota = null
                    )
                },
                planoCiapList = ciapsPlano.buildPlanoCiapList(procedimentosClinicos),
                procedimentoList = procedimentosAdministraditivos.map {
                    HistoricoProcedimentoDto(
                            idDw = it.id!!,
                            descricao = it.descricaoProcedimento,
                            codigo = it.codigoProcedimento
                    )
                },
                medicoes = setOf(proced.medicoes),
        )
    }

    private fun ImpressaoProcedimentoQueryDto.executeProcedimentos(): List<DimensaoProcedimento> {
        val fatoProcedAtendProcedId = this.fatoProcedAtendId
        // Three filters apply in turn. A row is dropped if its CPF/CNS fails
        // validateCpfCnsHistoricoDw against the record's citizen, if it has no procedure
        // dimension, or if its code or description is null or blank.
        return procedimentosByFatoProcedAtendIdQuery.execute(setOf(fatoProcedAtendProcedId))
                .filter {
                    validateCpfCnsHistoricoDw(this.dto.cpfCidadao,
                            this.dto.cnsCidadao,
                            it[QFatoProcedAtendProced.fatoProcedAtendProced.cpfCidadao],
                            it[QFatoProcedAtendProced.fatoProcedAtendProced.cnsCidadao]
                    )
                }
                .mapNotNull { it[QDimensaoProcedimento.dimensaoProcedimento] }
                .filter { !it.codigoProcedimento.isNullOrBlank() && !it.descricaoProcedimento.isNullOrBlank() }
    }

    private fun ImpressaoProcedimentoQueryDto.executeCiaps(): Pair<List<Ciap>, List<Ciap>> {
        val codigosMotivoConsulta = extractCodigosFromFiltro(filtroCiapMotivoConsulta)
        val codigosPlano = extractCodigosFromFiltro(filtroCiapPlano)

        // Skipping the CIAP lookup when both filters are empty avoids a service call with an empty
        // code set.
        if (codigosMotivoConsulta.isEmpty() && codigosPlano.isEmpty()) {
            return Pair(emptyList(), emptyList())
        }

        // One lookup covers both sets, and each result is then routed by membership. A code
        // present in both filters therefore appears in both lists.
        val ciaps = ciapService.getByCodigos(codigosMotivoConsulta + codigosPlano)

        val ciapsMotivCons = ciaps.filter { codigosMotivoConsulta.contains(it.codigoCiap) }
        val ciapsPlano = ciaps.filter { codigosPlano.contains(it.codigoCiap) }

        return Pair(ciapsMotivCons, ciapsPlano)
    }

    private fun List<Ciap>.buildPlanoCiapList(procedimentos: List<DimensaoProcedimento>): List<PlanoCiapProcedimentoDto> {
        val planoCiapDto = this.map {
            PlanoCiapProcedimentoDto(
                    ciapCodigo = it.codigoCiap,
                    ciapDescricaoBruta = it.descricao
            )
        }

        return planoCiapDto + procedimentos.map {
            PlanoCiapProcedimentoDto(
                    procedimentoCodigo = it.codigoProcedimento,
                    procedimentoDescricaoBruta = it.descricaoProcedimento
            )
        }
    }

    // Splits into (administrativos, clinicos) according to the procedure type stored in the database
    private fun List<DimensaoProcedimento>.classificarProcedimentos(): Pair<List<DimensaoProcedimento>, List<DimensaoProcedimento>> {
        // Returning early avoids running the database query with an empty code set.
        if (this.isEmpty()) {
            return Pair(emptyList(), emptyList())
        }

        val codigosProcedimentos = this
                .mapNotNull { dimensaoProcedimento -> dimensaoProcedimento.codigoProcedimento }
                .toSet()

        val procedimentosDb = procedimentosByCodigosQuery.execute(codigosProcedimentos)
        val codigosProcedimentosAdmin = procedimentosDb
                .filter { it.tipoProcedimento == TipoProcedimentoDbEnum.ADMINISTRATIVO.id }
                .mapNotNull { it.codigo }
                .toSet()

        // A code is classed administrative only if the database returns it with the ADMINISTRATIVO
        // type id. Codes not found in the database, or having another type, land in the clinical
        // list. For example, with admin codes {X}, procedures [X, Y] split into ([X], [Y]).
        return this.partition {
            codigosProcedimentosAdmin.contains(it.codigoProcedimento)
        }
    }

    private fun extractCodigosFromFiltro(filtro: String?): Set<String> {
        // The literal "||" is treated as no codes, the same as null or empty.
        if (filtro.isNullOrEmpty() || filtro == "||") {
            return emptySet()
        }

        // Splitting on both "|" and "," then trimming and dropping blanks turns "|A01|,B02 |" into
        // {A01, B02}. Duplicates collapse because the result is a set.
        return filtro.split("|", ",").map { it.trim() }.filter { it.isNotEmpty() }.toSet()
    }
}
