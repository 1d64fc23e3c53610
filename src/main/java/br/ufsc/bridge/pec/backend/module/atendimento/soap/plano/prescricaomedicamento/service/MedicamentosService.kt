/*
 * Spring service that fronts the medication prescription queries and the prescription printing.
 * Most methods hand a filter or an id set straight to one injected query bean and return its page,
 * list or flag. Two methods add logic: one joins active ingredients to their medication lists, and
 * one picks a Horus stock call from the number of consultable health units. Printing and
 * reprinting call OldPecService and then the audit inside a transaction. The class keeps no
 * mutable state of its own, so its methods need no call order.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.prescricaomedicamento.service

import br.gov.bradebex.esus.model.res.AtendimentoProfissional
import br.gov.bradebex.esus.model.res.receita.AplicacaoMedicamento
import br.gov.bradebex.esus.model.res.receita.FormaFarmaceutica
import br.gov.bradebex.esus.model.res.receita.ListaMedicamento
import br.gov.bradebex.esus.model.res.receita.Medicamento
import br.gov.bradebex.esus.model.res.receita.MedicamentoCatmat
import br.gov.bradebex.esus.model.res.receita.PrincipioAtivo
import br.gov.bradebex.esus.model.res.receita.ReceitaMedicamento
import br.gov.bradebex.esus.model.res.receita.UnidadeMedida
import br.ufsc.bridge.pec.backend.integration.model.ImpressaoMedicamentosDto
import br.ufsc.bridge.pec.backend.integration.model.ReimpressaoReceitaMedicamentosDto
import br.ufsc.bridge.pec.backend.module.atendimento.impressao.auditor.ImpressaoAtendimentoAuditor
import br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.prescricaomedicamento.command.query.AplicacaoMedicamentoByIdQuery
import br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.prescricaomedicamento.command.query.AplicacaoMedicamentoPagingQuery
import br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.prescricaomedicamento.command.query.CodigoObmByIdQuery
import br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.prescricaomedicamento.command.query.FormaFarmaceuticaByIdQuery
import br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.prescricaomedicamento.command.query.FormaFarmaceuticaPagingQuery
import br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.prescricaomedicamento.command.query.HistoricoPrescricaoPagingQuery
import br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.prescricaomedicamento.command.query.ListaMedicamentoAtivoConcluidoPagingQuery
import br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.prescricaomedicamento.command.query.ListaMedicamentoByIdQuery
import br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.prescricaomedicamento.command.query.MedicamentoByIdQuery
import br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.prescricaomedicamento.command.query.MedicamentoCatmatByCodigoCatmatQuery
import br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.prescricaomedicamento.command.query.MedicamentoCatmatByMedicamentoIdQuery
import br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.prescricaomedicamento.command.query.MedicamentoCatmatPagingQuery
import br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.prescricaomedicamento.command.query.PossuiTratamentoConcluidoPagingQuery
import br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.prescricaomedicamento.command.query.PrincipioAtivoByIdQuery
import br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.prescricaomedicamento.command.query.ReceitaMedicamentoByAtendProfIdQuery
import br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.prescricaomedicamento.command.query.ReceitaMedicamentoByProntuarioIdQuery
import br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.prescricaomedicamento.command.query.UnidadeMedidaByIdQuery
import br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.prescricaomedicamento.command.query.UnidadeMedidaDoseByFornecimentoIdQuery
import br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.prescricaomedicamento.command.query.UnidadeMedidaRndsPagingQuery
import br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.prescricaomedicamento.model.CodigoObmDto
import br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.prescricaomedicamento.model.ReceitaMedicamentoByProntuarioIdQueryInput
import br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.prescricaomedicamento.model.UnidadeMedidaDoseDto
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.prescricaomedicamento.aplicacaomedicamento.AplicacaoMedicamentoQueryInput
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.prescricaomedicamento.consultaEstoqueHorus.ConsultaEstoqueHorusQueryInput
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.prescricaomedicamento.formafarmaceutica.FormaFarmaceuticaQueryInput
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.prescricaomedicamento.historicoPrescricao.HistoricoPrescricaoQueryInput
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.prescricaomedicamento.medicamentocatmat.MedicamentoCatmatQueryInput
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.prescricaomedicamento.medicamentouso.ListaMedicamentoAtivoConcluidoQueryInput
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.prescricaomedicamento.medicamentouso.PossuiTratamentoConcluidoQueryInput
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.prescricaomedicamento.unidademedida.UnidadeMedidaQueryInput
import br.ufsc.bridge.pec.backend.module.horus.model.ConsultaHorusInputDto
import br.ufsc.bridge.pec.backend.module.horus.service.HorusService
import br.ufsc.bridge.pec.backend.module.oldpec.service.OldPecService
import br.ufsc.bridge.pec.backend.util.isTrue

import org.springframework.data.domain.Page
import org.springframework.stereotype.Service
import org.springframework.transaction.annotation.Transactional

/**
 * Every dependency comes in through the constructor and is held read-only. Each query bean serves
 * one method below, and the class adds no caching or shared state on top of them.
 */
@Service
class MedicamentosService(
    private val aplicacaoMedicamentoPagingQuery: AplicacaoMedicamentoPagingQuery,
    private val unidadeMedidaPagingQuery: UnidadeMedidaRndsPagingQuery,
    private val formaFarmaceuticaPagingQuery: FormaFarmaceuticaPagingQuery,
    private val medicamentoCatmatPagingQuery: MedicamentoCatmatPagingQuery,
    private val historicoPrescricaoPagingQuery: HistoricoPrescricaoPagingQuery,
    private val listaMedicamentoAtivoConcluidoPagingQuery: ListaMedicamentoAtivoConcluidoPagingQuery,
    private val possuiTratamentoConcluidoPagingQuery: PossuiTratamentoConcluidoPagingQuery,
    private val horusService: HorusService,
    private val oldPecService: OldPecService,
    private val impressaoAtendimentoAuditor: ImpressaoAtendimentoAuditor,
    private val unidadeMedidaByIdQuery: UnidadeMedidaByIdQuery,
    private val codigoObmByIdQuery: CodigoObmByIdQuery,
    private val formaFarmaceuticaByIdQuery: FormaFarmaceuticaByIdQuery,
    private val listaMedicamentoByIdQuery: ListaMedicamentoByIdQuery,
    private val medicamentoByIdQuery: MedicamentoByIdQuery,
    private val principioAtivoByIdQuery: PrincipioAtivoByIdQuery,
    private val aplicacaoMedicamentoByIdQuery: AplicacaoMedicamentoByIdQuery,
    private val medicamentoCatmatByMedicamentoIdQuery: MedicamentoCatmatByMedicamentoIdQuery,
    private val medicamentoCatmatByCodigoCatmatQuery: MedicamentoCatmatByCodigoCatmatQuery,
    private val unidadeMedidaDoseByFornecimentoIdQuery: UnidadeMedidaDoseByFornecimentoIdQuery,
    private val receitaMedicamentoByAtendProfIdQuery: ReceitaMedicamentoByAtendProfIdQuery,
    private val receitaMedicamentoByProntuarioIdQuery: ReceitaMedicamentoByProntuarioIdQuery,
) {
    // The paging methods pass the filter on unchanged, so all paging, sorting and filtering is
    // done by the query bean. The returned Page is that bean's result as is.
    fun getPageAplicacaoMedicamento(
        filter: AplicacaoMedicamentoQueryInput,
    ): Page<AplicacaoMedicamento> = aplicacaoMedicamentoPagingQuery.getPage(filter)

    fun getPageUnidadeMedida(filter: UnidadeMedidaQueryInput): Page<UnidadeMedida> = unidadeMedidaPagingQuery.getPage(filter)

    fun getPageFormaFarmaceutica(filter: FormaFarmaceuticaQueryInput): Page<FormaFarmaceutica> =
        formaFarmaceuticaPagingQuery.getPage(filter)

    fun getPageMedicamento(filter: MedicamentoCatmatQueryInput): Page<MedicamentoCatmat> = medicamentoCatmatPagingQuery.getPage(filter)

    // The batch lookups take a Set, so duplicate ids are merged before the query runs. This class
    // does not check or reorder the result, so callers should not assume one element per id or any
    // order.
    fun getUnidadeMedidaByIds(ids: Set<Long>): List<UnidadeMedida> = unidadeMedidaByIdQuery.execute(ids)

    fun getCodigoObmByIds(ids: Set<Long>): List<CodigoObmDto> = codigoObmByIdQuery.execute(ids)

    // Two batch queries replace one query per ingredient. First the ingredients are loaded, then
    // the distinct lists they point to, and each ingredient id is then mapped to its list. For
    // example, ids {1, 2} whose ingredients both have listaMaterial.id 7 give one list query for
    // {7} and the result {1→L7, 2→L7}. Ids with no ingredient found are missing from the map.
    fun getListaMedicamentoByPrincipioAtivoIds(ids: Set<Long>): Map<Long, ListaMedicamento> {
        val principiosAtivos = getPrincipioAtivoByIds(ids)
        // toSet means a list shared by several ingredients is fetched only once. associateBy keys
        // the result by list id, so the next step can look it up directly.
        val listaById = getListaMedicamentoByIds(principiosAtivos.map { it.listaMaterial.id }.toSet()).associateBy { it.id }
        // getValue throws NoSuchElementException if the list query did not return an ingredient's
        // listaMaterial id. This call fails instead of leaving a missing entry.
        return principiosAtivos.associate { it.id to listaById.getValue(it.listaMaterial.id) }
    }

    fun getFormaFarmaceuticaByIds(ids: Set<Long>): List<FormaFarmaceutica> = formaFarmaceuticaByIdQuery.execute(ids)

    fun getListaMedicamentoByIds(ids: Set<Long>): List<ListaMedicamento> = listaMedicamentoByIdQuery.execute(ids)

    fun getMedicamentoByIds(ids: Set<Long>): List<Medicamento> = medicamentoByIdQuery.execute(ids)

    fun getPrincipioAtivoByIds(ids: Set<Long>): List<PrincipioAtivo> = principioAtivoByIdQuery.execute(ids)

    fun getAplicacaoMedicamentoByIds(ids: Set<Long>): List<AplicacaoMedicamento> = aplicacaoMedicamentoByIdQuery.execute(ids)

    // The keys here are medication ids, not CATMAT ids, and the result holds the CATMAT rows
    // linked to those medications.
    fun getMedicamentoCatmatByMedicamentoId(ids: Set<Long>): List<MedicamentoCatmat> = medicamentoCatmatByMedicamentoIdQuery.execute(ids)

    // The keys are CATMAT codes as strings, not numeric ids.
    fun getMedicamentoCatmatByCodigoCatmat(ids: Set<String>): List<MedicamentoCatmat> = medicamentoCatmatByCodigoCatmatQuery.execute(ids)

    fun getUnidadeMedidaDoseByFornecimentoId(ids: Set<Long>): List<UnidadeMedidaDoseDto> =
        unidadeMedidaDoseByFornecimentoIdQuery.execute(ids)

    fun getReceitaMedicamentoByAtendProfId(ids: Set<Long>): List<ReceitaMedicamento> = receitaMedicamentoByAtendProfIdQuery.execute(ids)

    // Returns Unit, so whatever the Horus calls produce is handled inside HorusService. This
    // method only builds the request and chooses which call to make.
    fun getEstoqueHorus(filter: ConsultaEstoqueHorusQueryInput, unidadeSaudeUsuario: Long, usuarioId: Long) {
        val consultaHorusDto = ConsultaHorusInputDto(
            filter.principioAtivo,
            filter.codCatMat,
            filter.uuid,
            unidadeSaudeUsuario,
        )
        // Only the number of units matters. For example, 1 unit uses the default-establishment
        // call, 3 units use the general call, and 0 units makes no Horus call at all.
        val quantidadeUnidadesSaude = horusService.getUnidadesConsulta(unidadeSaudeUsuario).size
        if (quantidadeUnidadesSaude == 1) {
            horusService.consultarMedicamentoEstoqueEstabelecimentoPadrao(consultaHorusDto, usuarioId)
        } else if (quantidadeUnidadesSaude > 1) {
            horusService.consultarMedicamentoEstoque(consultaHorusDto, usuarioId)
        }
    }

    fun getPageHistoricoPrescricao(filter: HistoricoPrescricaoQueryInput): Page<AtendimentoProfissional> =
        historicoPrescricaoPagingQuery.getPage(filter)

    fun getListaMedicamento(filter: ListaMedicamentoAtivoConcluidoQueryInput): Page<ReceitaMedicamento> =
        listaMedicamentoAtivoConcluidoPagingQuery.getPage(filter)

    fun getPossuiTratamentoConcluido(filter: PossuiTratamentoConcluidoQueryInput): Boolean =
        possuiTratamentoConcluidoPagingQuery.getPossuiTratamentoConcluido(filter)

    // @JvmOverloads gives Java callers overloads that leave out the trailing defaulted parameters.
    // The document is generated first and audited afterwards, so an exception from OldPecService
    // stops the call before any audit.
    @Transactional
    @JvmOverloads
    fun imprimirMedicamentos(dto: ImpressaoMedicamentosDto, auditImpressao: Boolean? = true, numeroSncr: String? = null): ByteArray {
        val impressao = oldPecService.imprimirMedicamentos(dto, numeroSncr)
        // The audit block runs through isTrue with auditImpressao. By default auditImpressao is
        // true, so an audit is requested unless the caller passes another value.
        isTrue(auditImpressao) {
            impressaoAtendimentoAuditor.auditImpressaoMedicamento(
                dto.atendimentoId,
                dto.userPrincipal!!
            )
        }
        // The !! throws if OldPecService returned null, and by then the audit call has already
        // run. That exception is also unchecked, so it falls under the same transactional
        // rollback.
        return impressao!!
    }

    // Unlike printing, reprinting always audits and has no flag to turn that off. It returns
    // OldPecService's result without a null check.
    @Transactional
    fun reimprimirMedicamentos(dto: ReimpressaoReceitaMedicamentosDto): ByteArray? {
        val impressao = oldPecService.reimprimirMedicamentos(dto)
        // dto.isAtendimento and dto.contextoId go to the auditor as given. A null userPrincipal
        // throws here after the reprint has already been produced.
        impressaoAtendimentoAuditor.auditReimpressaoMedicamento(dto.isAtendimento, dto.contextoId, dto.userPrincipal!!)
        return impressao
    }

    // Takes a whole input object rather than an id set, and passes it unchanged to the query bean.
    fun getReceitaMedicamentoByProntuarioIds(input: ReceitaMedicamentoByProntuarioIdQueryInput): List<ReceitaMedicamento> =
        receitaMedicamentoByProntuarioIdQuery.execute(input)
}
