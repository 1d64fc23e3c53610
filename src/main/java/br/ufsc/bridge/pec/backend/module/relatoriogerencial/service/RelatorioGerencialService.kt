/*
 * Serves the management report's autocomplete lookups and the lifecycle of saved custom report
 * models. Each lookup runs one injected query for names matching the typed text, then passes the
 * result and that same text to RelatorioGerencialUtils.handleAddSpecialItems. Saving, removing and
 * editing each validate first and throw on failure. Only then do they call
 * ModeloPersonalizadoService and increment a counter through InstrumentationService, so an
 * exception from either step leaves the counter untouched. Loading models for a module first
 * gathers the actor-role ids whose public models the caller may see, scoped by the caller's state,
 * municipality or health unit.
 */
package br.ufsc.bridge.pec.backend.module.relatoriogerencial.service

import br.gov.bradebex.esus.enums.TipoModuloEnum
import br.ufsc.bridge.pec.backend.app.config.graflux.service.InstrumentationService
import br.ufsc.bridge.pec.backend.module.acesso.command.GestoresEstaduaisIdsQuery
import br.ufsc.bridge.pec.backend.module.acesso.command.GestoresMunicipaisIdsQuery
import br.ufsc.bridge.pec.backend.module.acesso.model.AcessoSessaoDto
import br.ufsc.bridge.pec.backend.module.graphql.modelopersonalizado.ModeloPersonalizadoSelectDto
import br.ufsc.bridge.pec.backend.module.graphql.relatoriogerencial.model.CampoSalvoRelatorioGerencialInput
import br.ufsc.bridge.pec.backend.module.graphql.relatoriogerencial.model.EditarModeloRelatorioGerencialInput
import br.ufsc.bridge.pec.backend.module.graphql.relatoriogerencial.model.SalvarModeloRelatorioGerencialInput
import br.ufsc.bridge.pec.backend.module.modelopersonalizado.command.LotacoesIdsWithModeloQuery
import br.ufsc.bridge.pec.backend.module.modelopersonalizado.service.ModeloPersonalizadoService
import br.ufsc.bridge.pec.backend.module.relatoriogerencial.command.NomeCodigoCbosByUfIdQuery
import br.ufsc.bridge.pec.backend.module.relatoriogerencial.command.NomeEquipesByUfIdQuery
import br.ufsc.bridge.pec.backend.module.relatoriogerencial.command.NomeMunicipiosQuery
import br.ufsc.bridge.pec.backend.module.relatoriogerencial.command.NomeProfissionaisByUfIdQuery
import br.ufsc.bridge.pec.backend.module.relatoriogerencial.command.NomeUnidadesSaudeByUfIdQuery
import br.ufsc.bridge.pec.backend.module.relatoriogerencial.common.RelatorioGerencialUtils
import br.ufsc.bridge.pec.backend.module.relatoriogerencial.formatter.RelatorioGerencialCommonFormatter
import br.ufsc.bridge.pec.backend.module.relatoriogerencial.model.NomeMunicipiosQueryInput
import br.ufsc.bridge.pec.backend.module.relatoriogerencial.validator.ModeloPersonalizadoRelatorioGerencialValidator
import br.ufsc.bridge.pec.backend.security.AuthContext
import br.ufsc.bridge.pec.model.modelopersonalizado.ModeloPersonalizado
import br.ufsc.bridge.pec.model.papel.TipoAtorPapel

import org.springframework.stereotype.Service

/**
 * Spring injects every collaborator through the constructor, and all of them are read-only vals,
 * so the service keeps no per-request state between calls.
 */
@Service
class RelatorioGerencialService(
    private val modeloPersonalizadoService: ModeloPersonalizadoService,
    private val validator: ModeloPersonalizadoRelatorioGerencialValidator,
    private val nomeMunicipiosQuery: NomeMunicipiosQuery,
    private val nomeUnidadeSaudeByUfIdQuery: NomeUnidadesSaudeByUfIdQuery,
    private val nomeEquipesByUfIdQuery: NomeEquipesByUfIdQuery,
    private val nomeCodigoCbosByUfIdQuery: NomeCodigoCbosByUfIdQuery,
    private val nomeProfissionaisByUfIdQuery: NomeProfissionaisByUfIdQuery,
    private val gestoresEstaduaisIdsByUfIdQuery: GestoresEstaduaisIdsQuery,
    private val gestoresMunicipaisIdsQuery: GestoresMunicipaisIdsQuery,
    private val lotacoesIdsWithModeloByUfOrMunicipioOrUnidadeSaudeIdQuery: LotacoesIdsWithModeloQuery,
    private val instrumentationService: InstrumentationService,
) {

    /**
     * ufId defaults to null, so callers may omit the state filter. ufId, input and showUf are all
     * wrapped into a single NomeMunicipiosQueryInput before the query runs.
     */
    fun getMunicipios(
        ufId: Long? = null,
        input: String?,
        showUf: Boolean = false,
    ): List<String> =
        RelatorioGerencialUtils.handleAddSpecialItems(
            nomeMunicipiosQuery.execute(NomeMunicipiosQueryInput(ufId, input, showUf)),
            input,
        )

    fun getUnidadesSaude(
        ufId: Long,
        input: String?,
    ): List<String> =
        RelatorioGerencialUtils.handleAddSpecialItems(
            nomeUnidadeSaudeByUfIdQuery.execute(ufId, input),
            input,
        )

    fun getEquipes(
        ufId: Long,
        input: String?,
    ): List<String> = RelatorioGerencialUtils.handleAddSpecialItems(nomeEquipesByUfIdQuery.execute(ufId, input), input)

    /**
     * Rows missing either nome or codigo are dropped before formatting, which keeps the !!
     * assertions in the map step from throwing. Each remaining row becomes one string built by
     * formatCbo.
     */
    fun getCbos(
        ufId: Long,
        input: String?,
    ): List<String> =
        RelatorioGerencialUtils.handleAddSpecialItems(
            nomeCodigoCbosByUfIdQuery
                .execute(ufId, input)
                .filter { it.nome != null && it.codigo != null }
                .map { RelatorioGerencialCommonFormatter.formatCbo(it.nome!!, it.codigo!!) },
            input,
        )

    fun getProfissionais(
        ufId: Long,
        input: String?,
    ): List<String> =
        RelatorioGerencialUtils.handleAddSpecialItems(
            nomeProfissionaisByUfIdQuery.execute(ufId, input),
            input,
        )

    fun salvarModeloPersonalizado(
        input: SalvarModeloRelatorioGerencialInput,
        authContext: AuthContext,
    ): ModeloPersonalizado {
        val acesso = authContext.principal.acesso
        // throwIfInvalid aborts the call before anything is persisted, so an invalid input writes
        // neither the model nor any metric.
        validator.validateSalvar(input, authContext).throwIfInvalid()
        val nome = input.nome
        // The caller's access id is sent along with the name, the public flag, the module type and
        // the model content taken from the input.
        val modeloPersonalizadoSalvo =
            modeloPersonalizadoService.salvar(
                nome,
                acesso.id,
                input.isPublico,
                input.tipoModulo,
                input.modeloPersonalizado,
            )
        val tipoAcesso = acesso.tipoAcesso
        // Metrics are recorded only after salvar returns. They read the fields from the request
        // input, not from the saved entity.
        coletarMetricasSalvarModeloPersonalizado(
            tipoAcesso,
            input.modeloPersonalizado.campos,
        )
        return modeloPersonalizadoSalvo
    }

    fun removerModeloPersonalizado(
        id: Long,
        authContext: AuthContext,
    ): Boolean {
        validator.validateRemover(id, authContext).throwIfInvalid()

        // The Boolean from remover is passed straight back to the caller.
        val modeloSelecionadoDeletadoWithSuccess = modeloPersonalizadoService.remover(id)

        // The delete counter is incremented whether remover returned true or false. It is skipped
        // only when validation or remover throws.
        instrumentationService.executeCountMeasuring(
            GRAFLUX_DELETE_MODELO_PERSONALIZADO,
        )
        return modeloSelecionadoDeletadoWithSuccess
    }

    fun editarModeloPersonalizado(
        input: EditarModeloRelatorioGerencialInput,
        authContext: AuthContext,
    ): ModeloPersonalizado {
        validator.validateEditar(input, authContext).throwIfInvalid()

        val modeloPersonalizadoEditado =
            modeloPersonalizadoService.editar(
                input.id,
                input.nome,
                input.modeloPersonalizado,
            )

        // The edit counter is incremented only after editar returns without throwing.
        instrumentationService.executeCountMeasuring(GRAFLUX_EDIT_MODELO_PERSONALIZADO)
        return modeloPersonalizadoEditado
    }

    fun loadModeloPersonalizadoByTipo(
        tipoModulo: TipoModuloEnum,
        acesso: AcessoSessaoDto,
    ): List<ModeloPersonalizadoSelectDto> {
        // The creator ids are recomputed on every call from the session's location fields, with no
        // caching.
        val atorPapelCriadoresIdsModelosPublicos = getAtorPapelIdsModelosPublicosRelatorioGerencial(acesso)
        return modeloPersonalizadoService.loadByTipoModulo(tipoModulo, acesso, atorPapelCriadoresIdsModelosPublicos)
    }

    /**
     * Every caller receives the state managers of its UF. A state manager also gets all municipal
     * managers of the UF and the lotação ids with models in that UF. A municipal manager gets
     * those of its municipality. Anyone else gets the municipal managers of its municipality plus
     * the lotação ids with models at its health unit. Ids are appended to a plain ArrayList, so an
     * id returned by two queries appears twice.
     */
    private fun getAtorPapelIdsModelosPublicosRelatorioGerencial(acesso: AcessoSessaoDto): MutableList<Long> {
        val acessoUfId = acesso.ufId
        val acessoMunicipioId = acesso.municipioId
        val atorPapelCriadoresIds = ArrayList<Long>()

        // acessoUfId!! throws NullPointerException when the session has no ufId, so this lookup
        // requires a state on every access, whatever its role.
        atorPapelCriadoresIds.addAll(gestoresEstaduaisIdsByUfIdQuery.execute(acessoUfId!!))
        // isGestorEstadual is tested before isGestorMunicipal, so an access flagged as both takes
        // the state branch.
        if (acesso.isGestorEstadual) {
            atorPapelCriadoresIds.addAll(gestoresMunicipaisIdsQuery.execute(acessoUfId))
            atorPapelCriadoresIds.addAll(
                lotacoesIdsWithModeloByUfOrMunicipioOrUnidadeSaudeIdQuery.execute(acessoUfId),
            )
        } else if (acesso.isGestorMunicipal) {
            // The named municipioId argument makes both queries filter by municipality instead of
            // by state.
            atorPapelCriadoresIds.addAll(gestoresMunicipaisIdsQuery.execute(municipioId = acessoMunicipioId))
            atorPapelCriadoresIds.addAll(
                lotacoesIdsWithModeloByUfOrMunicipioOrUnidadeSaudeIdQuery.execute(municipioId = acessoMunicipioId),
            )
        } else {
            // For this branch the managers are still taken at municipality level, while the
            // lotações are narrowed to the caller's own health unit.
            atorPapelCriadoresIds.addAll(gestoresMunicipaisIdsQuery.execute(municipioId = acessoMunicipioId))
            atorPapelCriadoresIds.addAll(
                lotacoesIdsWithModeloByUfOrMunicipioOrUnidadeSaudeIdQuery.execute(
                    unidadeSaudeId = acesso.unidadeSaudeId,
                ),
            )
        }
        return atorPapelCriadoresIds
    }

    private fun coletarMetricasSalvarModeloPersonalizado(
        tipoAtorPapel: TipoAtorPapel,
        campos: List<CampoSalvoRelatorioGerencialInput>,
    ) {
        // The comparison is strict: a field with exactly 50 items does not count, while one with
        // 51 does.
        val hasCampoComMaisDeCinquentaItens =
            campos.any { it.items.size > CINQUENTA_ITENS }
        // The access type is part of the counter key, so each type accumulates a separate count.
        instrumentationService.executeCountMeasuring(
            "$GRAFLUX_SAVE_MODELO_PERSONALIZADO - Tipo ator: $tipoAtorPapel",
        )
        // At most one extra increment per save, however many fields exceed the threshold.
        if (hasCampoComMaisDeCinquentaItens) {
            instrumentationService.executeCountMeasuring(
                GRAFLUX_FIELDS_MANY_ITEMS_MODELO_PERSONALIZADO,
            )
        }
    }

    companion object {
        const val GRAFLUX_SAVE_MODELO_PERSONALIZADO =
            "RelatorioGerencialService::salvarModeloPersonalizado"
        const val GRAFLUX_FIELDS_MANY_ITEMS_MODELO_PERSONALIZADO =
            "RelatorioGerencialService::modeloComCamposComMaisDeCinquentaItens"
        const val GRAFLUX_DELETE_MODELO_PERSONALIZADO =
            "ModeloPersonalizadoService::removerModeloPersonalizado"
        const val GRAFLUX_EDIT_MODELO_PERSONALIZADO =
            "ModeloPersonalizadoService::editarModeloPersonaliado"
        /**
         * Item-count threshold for a field, used by coletarMetricasSalvarModeloPersonalizado.
         */
        const val CINQUENTA_ITENS = 50
    }
}
