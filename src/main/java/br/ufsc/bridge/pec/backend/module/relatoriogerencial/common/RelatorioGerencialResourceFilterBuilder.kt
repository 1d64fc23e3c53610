/*
 * Turns a report resource and the caller's session into limits on which data-warehouse rows the
 * caller may see, plus flags for which columns to show. checkAccessAndBuildContentFilter checks
 * the root permission, then fills a filter with the session's own UF, municipality, health unit,
 * team or CBO, and professional codes for each sub-permission the caller lacks.
 * checkAccessAndFetchContentFilterIds runs that step and then resolves each code to a dimension ID
 * through the injected queries, so rows can be compared by ID. buildVisibilityFilter reads the
 * same permissions separately and does no root check.
 */
package br.ufsc.bridge.pec.backend.module.relatoriogerencial.common

import br.ufsc.bridge.pec.backend.dw.command.DimensaoCboByCodigoQuery
import br.ufsc.bridge.pec.backend.dw.command.DimensaoMunicipioByIbgeQuery
import br.ufsc.bridge.pec.backend.dw.command.DimensaoProfissionalByCnsQuery
import br.ufsc.bridge.pec.backend.dw.command.DimensaoUfBySiglaQuery
import br.ufsc.bridge.pec.backend.dw.command.DimensaoUnidadeSaudeByCnesQuery
import br.ufsc.bridge.pec.backend.module.acesso.model.AcessoSessaoDto
import br.ufsc.bridge.pec.backend.module.relatoriogerencial.filter.RelatorioGerencialResourceDto
import br.ufsc.bridge.pec.backend.module.relatoriogerencial.filter.common.RelatorioGerencialResourceContentFilter
import br.ufsc.bridge.pec.backend.module.relatoriogerencial.filter.common.RelatorioGerencialResourceContentFilterIds
import br.ufsc.bridge.pec.backend.module.relatoriogerencial.filter.common.RelatorioGerencialResourceVisibilityFilter
import br.ufsc.bridge.pec.backend.module.report.command.DimensaoEquipeByIneQuery
import br.ufsc.bridge.pec.backend.security.AuthContext
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.model.endereco.UfDbEnum
import org.springframework.stereotype.Component

@Component
class RelatorioGerencialResourceFilterBuilder(
    private val dimensaoUfBySiglaQuery: DimensaoUfBySiglaQuery,
    private val dimensaoEquipeByIneQuery: DimensaoEquipeByIneQuery,
    private val dimensaoProfissionalByCnsQuery: DimensaoProfissionalByCnsQuery,
    private val dimensaoCboByCodigoQuery: DimensaoCboByCodigoQuery,
    private val dimensaoMunicipioByIbgeQuery: DimensaoMunicipioByIbgeQuery,
    private val dimensaoUnidadeSaudeByCnesQuery: DimensaoUnidadeSaudeByCnesQuery
) {

    /**
     * Each code left unset by the content filter stays a null ID, which means no limit for that
     * field; a code with no matching dimension row also yields a null ID.
     */
    fun checkAccessAndFetchContentFilterIds(
        auth: AuthContext,
        resourceDto: RelatorioGerencialResourceDto
    ): RelatorioGerencialResourceContentFilterIds {
        val filter = checkAccessAndBuildContentFilter(auth, resourceDto)
        return RelatorioGerencialResourceContentFilterIds(
            ufId = filter.ufSigla.notNull {
                dimensaoUfBySiglaQuery.execute(it)?.id
            },
            equipeId = filter.equipeIne.notNull {
                dimensaoEquipeByIneQuery.execute(it)?.id
            },
            cboId = filter.lotacaoCbo.notNull {
                dimensaoCboByCodigoQuery.execute(it)?.id
            },
            municipioId = filter.municipioIbge.notNull {
                dimensaoMunicipioByIbgeQuery.execute(it)?.id
            },
            unidadeSaudeId = filter.unidadeSaudeCnes.notNull {
                dimensaoUnidadeSaudeByCnesQuery.execute(it)?.id
            },
            profissionalId = filter.profissionalCns.notNull {
                dimensaoProfissionalByCnsQuery.execute(it)?.id
            }
        )
    }

    companion object {

        /**
         * Team INE used for sessions that have no team, so the filter still names a team value
         * rather than leaving the team field open.
         */
        const val INE_SEM_EQUIPE_DW = "-"

        fun checkAccessAndBuildContentFilter(
            auth: AuthContext, resourceDto: RelatorioGerencialResourceDto
        ): RelatorioGerencialResourceContentFilter {
            // The root permission is checked before anything is read from the session, so no
            // filter is built for a caller without access to the report.
            auth.checkAccess(resourceDto.root)

            val acesso: AcessoSessaoDto = auth.principal.acesso

            // The session's UF is applied to every caller, state managers included; if the UF id
            // matches no enum entry, the sigla is null and no UF limit applies.
            val filter = RelatorioGerencialResourceContentFilter(
                ufSigla = UfDbEnum.getById(acesso.ufId)?.sigla
            )

            // State managers are limited only by UF; every other caller is narrowed to their own
            // data on each point they lack permission for.
            if (!acesso.isGestorEstadual) {
                // ./ ufId
                // sem modificação

                // ./municipio
                if (!auth.hasAccess(resourceDto.municipio)) {
                    filter.municipioIbge = acesso.municipioIbge
                }

                // ./unidade-saude
                if (!auth.hasAccess(resourceDto.unidadeSaude)) {
                    filter.unidadeSaudeCnes = acesso.unidadeSaudeCnes
                }

                // ./equipe
                if (!auth.hasAccess(resourceDto.todasEquipes)) {
                    // A session with a team limits by its INE; one without gets the placeholder
                    // INE and is limited by its CBO code as well.
                    acesso.equipeIne.notNull {
                        filter.equipeIne = it
                    } ?: run {
                        filter.equipeIne = INE_SEM_EQUIPE_DW
                        filter.lotacaoCbo = acesso.cboCodigo2002
                    }
                }

                // ./profissional
                if (!auth.hasAccess(resourceDto.todosProfissionais)) {
                    // The professional limit uses the logged-in user's CNS, not a value taken from
                    // the access record.
                    filter.profissionalCns = auth.principal.usuario.cns
                }
            }

            return filter
        }

        /**
         * The flags come straight from the permissions, with no session codes or queries involved,
         * so they can be built without the dimension lookups.
         */
        fun buildVisibilityFilter(
            auth: AuthContext, resourceDto: RelatorioGerencialResourceDto
        ): RelatorioGerencialResourceVisibilityFilter {
            return RelatorioGerencialResourceVisibilityFilter(
                hasAccessToCBO = auth.hasAccess(resourceDto.cbo),
                hasAccessToEquipe = auth.hasAccess(resourceDto.todasEquipes),
                hasAccessToUnidadeSaude = auth.hasAccess(resourceDto.unidadeSaude),
                hasAccessToMunicipio = auth.hasAccess(resourceDto.municipio),
                hasAccessToCategoriaProfissional = auth.hasAccess(resourceDto.categoriaProfissional),
                hasAccessToNomeProfissional = auth.hasAccess(resourceDto.todosProfissionais),
                isGestorEstadual = auth.principal.acesso.isGestorEstadual
            )
        }
    }
}
