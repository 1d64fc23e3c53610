/*
 * Attaches extra report data to a list of health-condition follow-up rows, using the citizen ids
 * those rows carry. `enrich` starts a Bolsa Familia lookup on the injected thread pool and,
 * through `enrichTematica`, a lookup in the one consolidated service that matches the selected
 * theme. When both finish, each row is copied with the data for its citizen. Rows keep their input
 * order and count, and a failure in either lookup makes the returned future complete
 * exceptionally.
 */
package br.ufsc.bridge.pec.backend.module.acompanhamentocondicaosaude.legacy

import br.ufsc.bridge.pec.backend.module.acompanhamentocondicaosaude.model.AcompanhamentoCondicaoSaudeDto
import br.ufsc.bridge.pec.backend.module.cidadao.service.CidadaoService
import br.ufsc.bridge.pec.backend.module.cidadaoconsolidado.desenvolvimentoinfantil.service.DesenvolvimentoInfantilConsolidadoService
import br.ufsc.bridge.pec.backend.module.cidadaoconsolidado.diabetes.service.DiabetesCidadaoConsolidadoService
import br.ufsc.bridge.pec.backend.module.cidadaoconsolidado.hipertensao.service.HipertensaoCidadaoConsolidadoService
import br.ufsc.bridge.pec.backend.module.cidadaoconsolidado.pessoaidosa.service.PessoaIdosaConsolidadoService
import br.ufsc.bridge.pec.backend.module.cidadaoconsolidado.prenatalpuerperio.service.PreNatalPuerperioConsolidadoService
import br.ufsc.bridge.pec.backend.module.cidadaoconsolidado.saudebucal.service.SaudeBucalConsolidadoService
import br.ufsc.bridge.pec.backend.module.cidadaoconsolidado.saudemulher.service.SaudeMulherConsolidadoService
import br.ufsc.bridge.pec.backend.module.graphql.acompanhamentocondicaosaude.model.AcompanhamentoCondicaoSaudeTematicaEnum
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ThreadPoolExecutor
import org.springframework.stereotype.Component

@Component
class AcompanhamentoCondicaoSaudeLegacyEnricher(
    private val hipertensaoService: HipertensaoCidadaoConsolidadoService,
    private val diabetesService: DiabetesCidadaoConsolidadoService,
    private val preNatalPuerperioService: PreNatalPuerperioConsolidadoService,
    private val saudeMulherService: SaudeMulherConsolidadoService,
    private val desenvolvimentoInfantilService: DesenvolvimentoInfantilConsolidadoService,
    private val pessoaIdosaService: PessoaIdosaConsolidadoService,
    private val saudeBucalService: SaudeBucalConsolidadoService,
    private val cidadaoService: CidadaoService,
    private val reportThreadPool: ThreadPoolExecutor
) {

    /**
     * Returns at once with a future. The caller gets the enriched rows only by waiting on or
     * chaining from that future.
     */
    fun enrich(
        dtos: List<AcompanhamentoCondicaoSaudeDto>,
        tematica: AcompanhamentoCondicaoSaudeTematicaEnum
    ): CompletableFuture<List<AcompanhamentoCondicaoSaudeDto>> {
        // Duplicate citizen ids are collapsed, so each citizen is queried once. Rows that share an
        // id all receive the same looked-up data.
        val cidadaosIds = dtos.map { it.cidadaoId }.toSet()

        // Only this lookup is placed on `reportThreadPool`. Where the thematic lookup runs is
        // decided by its own service.
        val bolsaFamiliaFuture = CompletableFuture.supplyAsync({
            cidadaoService.beneficiarioBolsaFamiliaByCidadaoIds(cidadaosIds)
        }, reportThreadPool)

        // This starts before anything waits, so both lookups can overlap. Starting it after
        // joining the first one would run them one after the other.
        val tematicaFuture = enrichTematica(dtos, cidadaosIds, tematica)

        // Both futures run in parallel; the Bolsa Familia data is merged into the thematic result
        return CompletableFuture.allOf(bolsaFamiliaFuture, tematicaFuture)
            .thenApply {
                // `allOf` has already completed when this runs, so these joins return at once
                // instead of blocking the thread.
                val bolsaFamilia = bolsaFamiliaFuture.join()
                val tematicaDtos = tematicaFuture.join()

                // The theme-enriched rows are copied again, so each row ends up with both the
                // theme field and the Bolsa Familia field set. A citizen with no Bolsa Familia
                // entry gets null.
                tematicaDtos.map { dto ->
                    dto.copy(bolsaFamiliaReportDto = bolsaFamilia[dto.cidadaoId])
                }
            }
    }

    /**
     * Sends the whole id set to the service for the chosen theme and writes the result into that
     * theme's field on every row. A theme not listed here returns the rows unchanged in an
     * already-completed future, and those rows still receive the Bolsa Familia data.
     */
    private fun enrichTematica(
        dtos: List<AcompanhamentoCondicaoSaudeDto>,
        cidadaosIds: Set<Long>,
        tematica: AcompanhamentoCondicaoSaudeTematicaEnum
    ): CompletableFuture<List<AcompanhamentoCondicaoSaudeDto>> {
        return when (tematica) {

            // For example, rows for citizens 5, 5 and 7 send {5, 7}. If the service returns data
            // only for 5, both rows for 5 get it and the row for 7 gets null.
            AcompanhamentoCondicaoSaudeTematicaEnum.HIPERTENSAO_ARTERIAL -> {
                hipertensaoService.getHipertensaoConsolidadoByCidadaoIdFuture(cidadaosIds)
                    .thenApply { dados ->
                        dtos.map { dto -> dto.copy(hipertensaoConsolidadoReportDto = dados[dto.cidadaoId]) }
                    }
            }

            AcompanhamentoCondicaoSaudeTematicaEnum.DIABETES -> {
                diabetesService.getDiabeteConsolidadoByCidadaoId(cidadaosIds)
                    .thenApply { dados ->
                        dtos.map { dto -> dto.copy(diabetesConsolidadoReportDto = dados[dto.cidadaoId]) }
                    }
            }

            AcompanhamentoCondicaoSaudeTematicaEnum.GESTANTE_PUERPERA -> {
                preNatalPuerperioService.getPreNatalPuerperioConsolidadoDtoByCidadaoId(cidadaosIds)
                    .thenApply { dados ->
                        dtos.map { dto -> dto.copy(preNatalPuerperioConsolidadoReportDto = dados[dto.cidadaoId]) }
                    }
            }

            AcompanhamentoCondicaoSaudeTematicaEnum.SAUDE_MULHER -> {
                saudeMulherService.getSaudeMulherDtoByIdsCidadao(cidadaosIds)
                    .thenApply { dados ->
                        dtos.map { dto -> dto.copy(saudeMulherConsolidadoReportDto = dados[dto.cidadaoId]) }
                    }
            }

            AcompanhamentoCondicaoSaudeTematicaEnum.DESENVOLVIMENTO_INFANTIL -> {
                desenvolvimentoInfantilService.getDesenvolvimentoInfantilConsolidadoDtoByCidadaoId(cidadaosIds)
                    .thenApply { dados ->
                        dtos.map { dto -> dto.copy(desenvolvimentoInfantilConsolidadoReportDto = dados[dto.cidadaoId]) }
                    }
            }

            AcompanhamentoCondicaoSaudeTematicaEnum.PESSOA_IDOSA -> {
                pessoaIdosaService.getPessoaIdosaConsolidadoDtoByCidadaoId(cidadaosIds)
                    .thenApply { dados ->
                        dtos.map { dto -> dto.copy(pessoaIdosaConsolidadoReportDto = dados[dto.cidadaoId]) }
                    }
            }

            AcompanhamentoCondicaoSaudeTematicaEnum.SAUDE_BUCAL -> {
                saudeBucalService.getSaudeBucalReportDtoByCidadaoId(cidadaosIds)
                    .thenApply { dados ->
                        dtos.map { dto -> dto.copy(saudeBucalConsolidadoReportDto = dados[dto.cidadaoId]) }
                    }
            }

            else -> CompletableFuture.completedFuture(dtos)
        }
    }
}
