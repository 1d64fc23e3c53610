/*
 * GraphQL query resolver for medication prescription data, registered as a Spring component so its
 * methods can serve query fields. Each method first runs an authorization check on the request's
 * auth context and then calls the shared MedicamentosService. Most methods wrap the returned page
 * into a payload that pairs its content with a PageInfo built from the same page. Three lookup
 * queries share one CBO-and-resource rule, the others check resources only, and the stock query
 * also passes the logged-in user's unit and id to the service.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.prescricaomedicamento

import br.ufsc.bridge.pec.backend.app.config.graphql.environment.auth
import br.ufsc.bridge.pec.backend.common.cbo.AcessoCboGroup
import br.ufsc.bridge.pec.backend.common.cbo.TipoAcessoCboEnum
import br.ufsc.bridge.pec.backend.common.model.AcessoRecursosCbo
import br.ufsc.bridge.pec.backend.module.Resources
import br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.prescricaomedicamento.service.MedicamentosService
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.prescricaomedicamento.aplicacaomedicamento.AplicacaoMedicamentoQueryInput
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.prescricaomedicamento.aplicacaomedicamento.AplicacaoMedicamentoQueryPayload
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.prescricaomedicamento.consultaEstoqueHorus.ConsultaEstoqueHorusQueryInput
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.prescricaomedicamento.formafarmaceutica.FormaFarmaceuticaQueryInput
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.prescricaomedicamento.formafarmaceutica.FormaFarmaceuticaQueryPayload
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.prescricaomedicamento.historicoPrescricao.HistoricoPrescricaoQueryInput
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.prescricaomedicamento.historicoPrescricao.HistoricoPrescricaoQueryPayload
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.prescricaomedicamento.medicamentocatmat.MedicamentoCatmatQueryInput
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.prescricaomedicamento.medicamentocatmat.MedicamentoCatmatQueryPayload
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.prescricaomedicamento.medicamentouso.ListaMedicamentoAtivoConcluidoQueryInput
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.prescricaomedicamento.medicamentouso.ListaMedicamentoAtivoConcluidoQueryPayload
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.prescricaomedicamento.medicamentouso.PossuiTratamentoConcluidoQueryInput
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.prescricaomedicamento.unidademedida.UnidadeMedidaQueryInput
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.prescricaomedicamento.unidademedida.UnidadeMedidaQueryPayload
import br.ufsc.bridge.pec.backend.module.graphql.model.PageInfo

import graphql.kickstart.tools.GraphQLQueryResolver
import graphql.schema.DataFetchingEnvironment

import org.springframework.stereotype.Component

@Component
class PrescricaoMedicamentoQueryResolver(
    val service: MedicamentosService,
) : GraphQLQueryResolver {

    /**
     * Built once per resolver instance and reused by aplicacoesMedicamento, unidadesMedida and
     * formasFarmaceuticas; it pairs the attendance resource with the CBO group given VISUALIZAR
     * access to medication prescription.
     */
    private val accessToVisualizarOrientacoes = AcessoRecursosCbo(
        arrayOf(Resources.listaAtendimento.atendimento),   AcessoCboGroup.prescricaoMedicamento[TipoAcessoCboEnum.VISUALIZAR],
    )

    /**
     * The service is called only after checkCboAndResources returns, and the check's own result is
     * ignored because let only orders the two steps. Inside with, both content and this refer to
     * the page the service returned, so the payload's items and its paging data come from one
     * query.
     */
    fun aplicacoesMedicamento(filter: AplicacaoMedicamentoQueryInput, env: DataFetchingEnvironment) =
        env.auth.checkCboAndResources(accessToVisualizarOrientacoes).let {
            with (service.getPageAplicacaoMedicamento(filter)) {
                AplicacaoMedicamentoQueryPayload(
                    content,
                    PageInfo(this)
                )
            }
        }

    fun unidadesMedida(filter: UnidadeMedidaQueryInput, env: DataFetchingEnvironment) =
        env.auth.checkCboAndResources(accessToVisualizarOrientacoes).let {
            // Same shape as aplicacoesMedicamento: the single page returned for the filter
            // supplies both the item list and the PageInfo.
            with (service.getPageUnidadeMedida(filter)) {
                UnidadeMedidaQueryPayload(
                    content,
                    PageInfo(this)
                )
            }
        }

    // Obter a formaFarmaceutica
    fun formasFarmaceuticas(filter: FormaFarmaceuticaQueryInput, env: DataFetchingEnvironment) =
        env.auth.checkCboAndResources(accessToVisualizarOrientacoes).let {
            // Guarded by the same CBO rule as the other lookup lists, unlike the catalog search
            // below.
            with (service.getPageFormaFarmaceutica(filter)) {
                FormaFarmaceuticaQueryPayload(
                    content,
                    PageInfo(this)
                )
            }
        }

    /**
     * Only the attendance resource is passed to checkAccess here, with no CBO group, so this
     * catalog search is not limited to the prescription CBO rule.
     */
    fun medicamentosCatmat(filter: MedicamentoCatmatQueryInput, env: DataFetchingEnvironment) =
        env.auth
            .checkAccess(Resources.listaAtendimento.atendimento)
            .let {
                with (service.getPageMedicamento(filter)) {
                    MedicamentoCatmatQueryPayload(
                        content,
                        PageInfo(this)
                    )
                }
            }

    fun consultaEstoqueHorus(filter: ConsultaEstoqueHorusQueryInput, env: DataFetchingEnvironment) =
        env.auth
            .checkAccess(Resources.listaAtendimento.atendimento)
            .let {
                // Unit and user are read from the authenticated principal rather than from the
                // filter, so the stock lookup is tied to whoever is calling.
                val unidadeSaudeUsuario = env.auth.principal.acesso.unidadeSaudeId
                val usuarioId = env.auth.principal.usuario.id

                // The inner let discards what getEstoqueHorus returns, and the query answers with
                // the filter's uuid instead of stock data.
                return@let service.getEstoqueHorus(filter, unidadeSaudeUsuario, usuarioId)
                    .let {
                        filter.uuid
                    }
            }

    fun historicoPrescricao(filter: HistoricoPrescricaoQueryInput, env: DataFetchingEnvironment) =
        env.auth
            .checkAccess(Resources.listaAtendimento.atendimento, Resources.visualizarProntuario)
            .let {
                with (service.getPageHistoricoPrescricao(filter)) {
                    HistoricoPrescricaoQueryPayload(
                        content,
                        PageInfo(this)
                    )
                }
            }

    fun listaMedicamento(filter: ListaMedicamentoAtivoConcluidoQueryInput, env: DataFetchingEnvironment) =
        env.auth
            .checkAccess(Resources.listaAtendimento.atendimento, Resources.visualizarProntuario)
            .let {
                // The active and concluded medication list comes back as a page, and it is wrapped
                // with its PageInfo like the other paged queries.
                with (service.getListaMedicamento(filter)) {
                    ListaMedicamentoAtivoConcluidoQueryPayload(
                        content,
                        PageInfo(this)
                    )
                }
            }

    fun possuiTratamentoConcluido(filter: PossuiTratamentoConcluidoQueryInput, env: DataFetchingEnvironment) =
        env.auth
            .checkAccess(Resources.listaAtendimento.atendimento, Resources.visualizarProntuario)
            .let {
                // Because the with block returns this, the service result is handed back
                // unchanged, with no payload wrapper or PageInfo.
                with (service.getPossuiTratamentoConcluido(filter)) {
                    this
                }
            }

}
