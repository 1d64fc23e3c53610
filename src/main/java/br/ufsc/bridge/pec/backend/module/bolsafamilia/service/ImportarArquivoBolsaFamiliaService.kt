/*
 * Starts a Bolsa Família beneficiary import from an already parsed file. It resolves the
 * municipality to a locality id and creates an import record on the calling thread, then hands the
 * heavy work to a task scheduler so the caller returns at once. The background task inserts
 * beneficiaries in chunks, then marks the import FINALIZADO and updates the locality's vigencia
 * through ImportacaoBolsaFamiliaUpdateService. Any exception instead marks the import FALHA and
 * deletes the citizens tied to the import id, and auditing runs after either path.
 */
package br.ufsc.bridge.pec.backend.module.bolsafamilia.service

import br.ufsc.bridge.pec.backend.app.config.graflux.service.InstrumentationService
import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.module.bolsafamilia.model.BolsaFamiliaTipoImportacaoEnum
import br.ufsc.bridge.pec.backend.module.bolsafamilia.model.BolsaFamiliaVigencia
import br.ufsc.bridge.pec.backend.module.bolsafamilia.model.ImportacaoBolsaFamiliaCreateInput
import br.ufsc.bridge.pec.backend.module.bolsafamilia.model.ImportacaoBolsaFamiliaUpdateByIdInput
import br.ufsc.bridge.pec.backend.module.bolsafamilia.model.ImportacaoBolsaFamiliaUpdateByLocalidadeIdInput
import br.ufsc.bridge.pec.backend.module.bolsafamilia.model.JsonBeneficiarioBolsaFamiliaDto
import br.ufsc.bridge.pec.backend.module.bolsafamilia.model.JsonBolsaFamiliaDto
import br.ufsc.bridge.pec.backend.module.cadsus.command.MunicipioByIbgeQuery
import br.ufsc.bridge.pec.model.enums.StatusImportacaoBolsaFamiliaEnum

import org.slf4j.LoggerFactory
import org.springframework.scheduling.concurrent.ThreadPoolTaskScheduler
import org.springframework.stereotype.Service

@Service
class ImportarArquivoBolsaFamiliaService(
    private val municipioByIbgeQuery: MunicipioByIbgeQuery,
    private val taskScheduler: ThreadPoolTaskScheduler,
    private val cidadaoBolsaFamiliaCreateService: CidadaoBolsaFamiliaCreateService,
    private val bolsaFamiliaAuditor: BolsaFamiliaAuditor,
    private val instrumentationService: InstrumentationService,
    private val importacaoBolsaFamiliaUpdateService: ImportacaoBolsaFamiliaUpdateService,
    private val importacaoBolsaFamiliaCreateService: ImportacaoBolsaFamiliaCreateService,
    private val vigenciaMaisRecenteBolsaFamiliaGetService: VigenciaMaisRecenteBolsaFamiliaGetService,
    private val cidadaoBolsaFamiliaDeleteService: CidadaoBolsaFamiliaDeleteService,
) {
    private val logger = LoggerFactory.getLogger(ImportarArquivoBolsaFamiliaService::class.java)
    fun execute(
        conteudoArquivo: JsonBolsaFamiliaDto,
        userPrincipal: UserPrincipal,
        hashArquivo: String
    ) {
        // Destructuring follows the component order of JsonBolsaFamiliaDto, so reordering its
        // properties would silently mix up values of the same type.
        val (
            tipoImportacao,
            ibgeMunicipio,
            vigencia,
            beneficiarios
        ) = conteudoArquivo

        val localidadeId = municipioByIbgeQuery.execute(ibgeMunicipio).id
        val profissionalId = userPrincipal.usuario.profissionalId

        // The record is created before the task starts so its id is available to it; the !! makes
        // a municipality without id fail here, before any record or task exists.
        val importacaoId = createImportacao(
            profissionalId = profissionalId,
            localidadeId = localidadeId!!,
            vigencia = vigencia,
            hashArquivo = hashArquivo,
            tipoImportacao = tipoImportacao,
        )

        // Exceptions from parsing, inserting or updating are caught below, but one thrown by
        // handleException itself skips the audit call.
        taskScheduler.execute {
            try {
                // Parsing inside the try means a malformed vigencia in the file goes through
                // handleException and marks the import FALHA.
                val vigenciaArquivo = BolsaFamiliaVigencia.fromFilePattern(vigencia)
                importaBeneficiariosEmBatch(beneficiarios, vigenciaArquivo, importacaoId)
                updateImportacao(localidadeId, importacaoId, vigenciaArquivo)
            } catch (e: Exception) {
                handleException(e, importacaoId, localidadeId)
            }
            bolsaFamiliaAuditor.execute(ibgeMunicipio, vigencia, userPrincipal)
        }
    }

    private fun createImportacao(
        profissionalId: Long,
        localidadeId: Long,
        vigencia: String,
        hashArquivo: String,
        tipoImportacao: BolsaFamiliaTipoImportacaoEnum
    ): Long {
        // isUltimaVigencia is true only for COMPLEMENTAR imports; every other type is created with
        // false.
        val createInput = ImportacaoBolsaFamiliaCreateInput(
            profissionalId = profissionalId,
            localidadeId = localidadeId,
            vigencia = vigencia,
            hash = hashArquivo,
            isUltimaVigencia = tipoImportacao == BolsaFamiliaTipoImportacaoEnum.COMPLEMENTAR
        )
        return importacaoBolsaFamiliaCreateService.execute(createInput)
    }

    private fun importaBeneficiariosEmBatch(
        beneficiarios: List<JsonBeneficiarioBolsaFamiliaDto>,
        vigenciaArquivo: BolsaFamiliaVigencia,
        importacaoId: Long
    ) {
        instrumentationService.executeMeasuring(
            context = "BolsaFamilia::importarArquivo",
        ) {
            // Example: 45000 beneficiaries give chunks of 20000, 20000 and 5000 with
            // indiceDataSeguranca 0, 20000 and 40000, the position of each chunk's first item in
            // the full list; an empty list makes no calls.
            beneficiarios.chunked(BATCH_SIZE_IMPORTACAO).forEachIndexed { index, batchBeneficiario ->
                cidadaoBolsaFamiliaCreateService.importarBeneficiarios(
                    beneficiarios = batchBeneficiario,
                    vigencia = vigenciaArquivo,
                    indiceDataSeguranca = index * BATCH_SIZE_IMPORTACAO,
                    importacaoId = importacaoId,
                )
            }
        }
    }

    private fun updateImportacao(
        localidadeId: Long,
        importacaoId: Long,
        vigenciaArquivo: BolsaFamiliaVigencia
    ) {
        // The lookup runs before this import's status is set to FINALIZADO by the update service
        // below.
        val dto = vigenciaMaisRecenteBolsaFamiliaGetService.execute(localidadeId)
        val vigenciaMaisRecenteNaLocalidade: String? = dto?.vigencia
        // The flag is true when the locality has no finalized import yet or its latest vigencia is
        // not after the file's. An equal vigencia counts as most recent, so re-importing the same
        // period still updates the locality. The stored value uses the database pattern and the
        // file value uses the file pattern, so both are parsed before comparing.
        val updadeByIdInput = ImportacaoBolsaFamiliaUpdateByIdInput(
            importacaoId = importacaoId,
            status = StatusImportacaoBolsaFamiliaEnum.FINALIZADO,
            isVigenciaMaisRecenteDaLocalidade = vigenciaMaisRecenteNaLocalidade == null
                    || (BolsaFamiliaVigencia.fromDatabasePattern(vigenciaMaisRecenteNaLocalidade) <= vigenciaArquivo)
        )
        val updadeByLocalidadeIdInput = ImportacaoBolsaFamiliaUpdateByLocalidadeIdInput(
            localidadeId = localidadeId,
            vigencia = vigenciaArquivo
        )
        importacaoBolsaFamiliaUpdateService.execute(
            inputById = updadeByIdInput,
            inputByLocalidadeId = updadeByLocalidadeIdInput
        )
    }

    /**
     * Records the failure with only localidadeId in the by-locality input, then removes citizens
     * linked to importacaoId, since this method does nothing else to undo chunks processed before
     * the error.
     */
    private fun handleException(
        e: Exception,
        importacaoId: Long,
        localidadeId: Long
    ) {
        logger.error("Erro ao importar lista de beneficiários do bolsa família", e)
        importacaoBolsaFamiliaUpdateService.execute(
            inputById = ImportacaoBolsaFamiliaUpdateByIdInput(importacaoId, StatusImportacaoBolsaFamiliaEnum.FALHA),
            inputByLocalidadeId = ImportacaoBolsaFamiliaUpdateByLocalidadeIdInput(localidadeId)
        )
        cidadaoBolsaFamiliaDeleteService.execute(importacaoId)
    }
}
