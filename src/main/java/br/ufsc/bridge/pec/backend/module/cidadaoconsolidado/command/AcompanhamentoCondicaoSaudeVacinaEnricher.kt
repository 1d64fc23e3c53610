/*
 * Adds applied-vaccine data to health-condition follow-up results for four thematic areas, leaving
 * any other theme untouched. The page overload rewraps the enriched content with the original
 * pageable and total, and the list overload selects the per-theme group list and target report
 * field. All four themes go through enrichVacinas. It issues one query for every citizen in the
 * batch, then builds each citizen's vaccines as a map from immunobiological group to applications
 * sorted by ordem.
 */
package br.ufsc.bridge.pec.backend.module.cidadaoconsolidado.command

import br.ufsc.bridge.pec.backend.module.acompanhamentocondicaosaude.common.DESENVOLVIMENTO_INFANTIL_GRUPOS_IMUNOBIOLOGICOS
import br.ufsc.bridge.pec.backend.module.acompanhamentocondicaosaude.common.GESTANTE_PUERPERA_GRUPOS_IMUNOBIOLOGICOS
import br.ufsc.bridge.pec.backend.module.acompanhamentocondicaosaude.common.PESSOA_IDOSA_GRUPOS_IMUNOBIOLOGICOS
import br.ufsc.bridge.pec.backend.module.acompanhamentocondicaosaude.common.SAUDE_MULHER_GRUPOS_IMUNOBIOLOGICOS
import br.ufsc.bridge.pec.backend.module.acompanhamentocondicaosaude.model.AcompanhamentoCondicaoSaudeDto
import br.ufsc.bridge.pec.backend.module.acompanhamentocondicaosaude.model.VacinaAplicadaDto
import br.ufsc.bridge.pec.backend.module.cidadaoconsolidado.model.VacinaAplicadaRow
import br.ufsc.bridge.pec.backend.module.graphql.acompanhamentocondicaosaude.model.AcompanhamentoCondicaoSaudeTematicaEnum
import br.ufsc.bridge.pec.backend.module.vacinacao.GrupoImunobiologico
import br.ufsc.bridge.pec.backend.util.notNull
import org.springframework.data.domain.Page
import org.springframework.data.domain.PageImpl
import org.springframework.stereotype.Component

@Component
class AcompanhamentoCondicaoSaudeVacinaEnricher(private val martVacinaByCidadaosIdsQuery: MartVacinaByCidadaosIdsQuery) {

    /**
     * Only the content changes; pageable and totalElements are carried over, so paging metadata
     * still reflects the original query.
     */
    fun enrich(
        page: Page<AcompanhamentoCondicaoSaudeDto>,
        tematica: AcompanhamentoCondicaoSaudeTematicaEnum,
    ): Page<AcompanhamentoCondicaoSaudeDto> =
        when (tematica) {
            // These four themes must match the enriched branches in the list overload; a theme
            // listed only there is never enriched through a page.
            AcompanhamentoCondicaoSaudeTematicaEnum.PESSOA_IDOSA,
            AcompanhamentoCondicaoSaudeTematicaEnum.SAUDE_MULHER,
            AcompanhamentoCondicaoSaudeTematicaEnum.DESENVOLVIMENTO_INFANTIL,
            AcompanhamentoCondicaoSaudeTematicaEnum.GESTANTE_PUERPERA,
            ->
                PageImpl(
                    enrich(page.content, tematica),
                    page.pageable,
                    page.totalElements,
                )

            else -> page
        }

    /**
     * Returns the input list itself for any theme without a branch, so no query runs in that case.
     */
    fun enrich(
        dtos: List<AcompanhamentoCondicaoSaudeDto>,
        tematica: AcompanhamentoCondicaoSaudeTematicaEnum,
    ): List<AcompanhamentoCondicaoSaudeDto> =
        when (tematica) {
            AcompanhamentoCondicaoSaudeTematicaEnum.PESSOA_IDOSA ->
                enrichPessoaIdosa(dtos)

            AcompanhamentoCondicaoSaudeTematicaEnum.SAUDE_MULHER ->
                enrichSaudeMulher(dtos)

            AcompanhamentoCondicaoSaudeTematicaEnum.DESENVOLVIMENTO_INFANTIL ->
                enrichDesenvolvimentoInfantil(dtos)

            AcompanhamentoCondicaoSaudeTematicaEnum.GESTANTE_PUERPERA ->
                enrichGestantePuerpera(dtos)

            else -> dtos
        }

    /**
     * If the theme's report field is absent, the elvis returns the dto unchanged, so no report
     * object is created.
     */
    private fun enrichPessoaIdosa(dtos: List<AcompanhamentoCondicaoSaudeDto>) =
        enrichVacinas(dtos, PESSOA_IDOSA_GRUPOS_IMUNOBIOLOGICOS) { dto, vacinas ->
            dto.pessoaIdosaConsolidadoReportDto.notNull {
                // Replaces the whole vacinas map with the computed one rather than merging into an
                // existing value.
                dto.copy(pessoaIdosaConsolidadoReportDto = it.copy(vacinas = vacinas))
            } ?: dto
        }

    private fun enrichDesenvolvimentoInfantil(dtos: List<AcompanhamentoCondicaoSaudeDto>) =
        enrichVacinas(dtos, DESENVOLVIMENTO_INFANTIL_GRUPOS_IMUNOBIOLOGICOS) { dto, vacinas ->
            dto.desenvolvimentoInfantilConsolidadoReportDto.notNull {
                dto.copy(desenvolvimentoInfantilConsolidadoReportDto = it.copy(vacinas = vacinas))
            } ?: dto
        }

    private fun enrichSaudeMulher(dtos: List<AcompanhamentoCondicaoSaudeDto>) =
        enrichVacinas(dtos, SAUDE_MULHER_GRUPOS_IMUNOBIOLOGICOS) { dto, vacinas ->
            dto.saudeMulherConsolidadoReportDto.notNull {
                dto.copy(saudeMulherConsolidadoReportDto = it.copy(vacinas = vacinas))
            } ?: dto
        }

    private fun enrichGestantePuerpera(dtos: List<AcompanhamentoCondicaoSaudeDto>) =
        enrichVacinas(dtos, GESTANTE_PUERPERA_GRUPOS_IMUNOBIOLOGICOS) { dto, vacinas ->
            dto.preNatalPuerperioConsolidadoReportDto.notNull {
                dto.copy(preNatalPuerperioConsolidadoReportDto = it.copy(vacinas = vacinas))
            } ?: dto
        }

    /**
     * The withVacinas callback decides which report field receives the map, so this method stays
     * independent of the theme.
     */
    private fun enrichVacinas(
        dtos: List<AcompanhamentoCondicaoSaudeDto>,
        grupos: List<GrupoImunobiologico>,
        withVacinas: (AcompanhamentoCondicaoSaudeDto, Map<GrupoImunobiologico, List<VacinaAplicadaDto>>) -> AcompanhamentoCondicaoSaudeDto,
    ): List<AcompanhamentoCondicaoSaudeDto> {
        // Duplicate citizen ids collapse into a set, so each citizen is queried once and the whole
        // batch takes a single query.
        val cidadaoIds = dtos.map { it.cidadaoId }.toSet()
        val rowsByCidadaoId = martVacinaByCidadaosIdsQuery.execute(cidadaoIds)

        return dtos.map { dto ->
            val rows = rowsByCidadaoId[dto.cidadaoId] ?: emptyList()
            val vacinas = agruparPorGrupoImunobiologico(rows, grupos)
            withVacinas(dto, vacinas)
        }
    }

    /**
     * An immunobiological id that appears in no group is dropped. An id shared by several groups
     * yields one VacinaAplicadaDto per group.
     */
    private fun agruparPorGrupoImunobiologico(
        rows: List<VacinaAplicadaRow>,
        grupos: List<GrupoImunobiologico>,
    ): Map<GrupoImunobiologico, List<VacinaAplicadaDto>> {
        // An immunobiological may belong to more than one group
        val imunoIdToGrupos = grupos
            .flatMap { grupo ->
                grupo.imunobiologicoIds.map { imunoId -> imunoId.toLong() to grupo }
            }
            .groupBy({ it.first }, { it.second })

        // Example: groups A {1, 2} and B {2}, with rows id 2 ordem 3, id 2 ordem 1 and id 5. The
        // result is A [ordem 1, ordem 3] and B [ordem 1, ordem 3]; the id 5 row is discarded.
        return rows
            .flatMap { row ->
                val gruposMatched = imunoIdToGrupos[row.idImunobiologico].orEmpty()
                gruposMatched.map { grupo ->
                    grupo to VacinaAplicadaDto(
                        ordem = row.ordem,
                        dose = row.dose,
                        data = row.dataAplicacao,
                        nome = row.nome,
                        sigla = row.sigla,
                    )
                }
            }
            .groupBy({ it.first }, { it.second })
            .mapValues { (_, vacinas) -> vacinas.sortedBy { it.ordem } }
    }
}
