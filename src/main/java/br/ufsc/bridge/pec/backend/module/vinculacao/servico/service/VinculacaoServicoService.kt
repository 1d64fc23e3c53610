/*
 * Manages the links between a reference unit and the units linked to it, always scoped by a
 * municipality id. Writes run in transactions; reads go straight to their queries. Saving computes
 * the difference between the stored links and the requested set, so a caller must send the whole
 * desired set each time. Reading a single reference reuses the list query with a default input and
 * keeps its first entry.
 */
package br.ufsc.bridge.pec.backend.module.vinculacao.servico.service

import br.ufsc.bridge.pec.backend.module.vinculacao.servico.command.UnidadesSaudeByTipoVinculacaoServicoQuery
import br.ufsc.bridge.pec.backend.module.vinculacao.servico.command.VinculacaoServicoByReferenciaIdQuery
import br.ufsc.bridge.pec.backend.module.vinculacao.servico.command.VinculacaoServicoDelete
import br.ufsc.bridge.pec.backend.module.vinculacao.servico.command.VinculacaoServicoDtoQuery
import br.ufsc.bridge.pec.backend.module.vinculacao.servico.command.VinculacaoServicoSave
import br.ufsc.bridge.pec.backend.module.vinculacao.servico.model.SalvarVinculacaoServicoInput
import br.ufsc.bridge.pec.backend.module.vinculacao.servico.model.UnidadesSaudeByTipoVinculacaoServicoInput
import br.ufsc.bridge.pec.backend.module.vinculacao.servico.model.VinculacaoServicoDto
import br.ufsc.bridge.pec.backend.module.vinculacao.servico.model.VinculacaoServicosInput
import br.ufsc.bridge.pec.backend.module.vinculacao.servico.validator.VinculacaoServicoValidationUtils
import br.ufsc.bridge.pec.backend.util.newPage
import br.ufsc.bridge.pec.model.unidadesaude.UnidadeSaude
import org.springframework.data.domain.Page
import org.springframework.stereotype.Service
import org.springframework.transaction.annotation.Transactional

/**
 * The links between a reference unit (specialised service) and the units linked to it, within one municipality.
 */
@Service
class VinculacaoServicoService(
    private val byReferenciaIdQuery: VinculacaoServicoByReferenciaIdQuery,
    private val dtoQuery: VinculacaoServicoDtoQuery,
    private val save: VinculacaoServicoSave,
    private val delete: VinculacaoServicoDelete,
    private val unidadesSaudeByTipoQuery: UnidadesSaudeByTipoVinculacaoServicoQuery,
) {

    /**
     * Makes the reference's links equal to the given set: links to units left out are deleted, new ones are added.
     */
    @Transactional
    fun salvarVinculacoes(model: SalvarVinculacaoServicoInput, localidadeId: Long) {
        // Example: stored links to units 1 and 2 with a request of 2 and 3 delete the link to 1,
        // leave 2 as it is and save 3. Deletes and saves share one transaction, so a failure in
        // save also rolls back the deletes for the exceptions Spring rolls back on.
        val atuais = byReferenciaIdQuery.execute(model.referenciaId, localidadeId)
        // Removals are collected as link ids, not unit ids, because the delete command takes the
        // former.
        val removidas = atuais.filter { it.vinculado.id !in model.vinculacoesId }.map { it.id }
        // The delete call is skipped when nothing is removed.
        if (removidas.isNotEmpty()) {
            delete.execute(removidas)
        }
        val vinculadosAtuais = atuais.map { it.vinculado.id }.toSet()
        // save is still called when no unit is new, with an empty list.
        save.execute(model.referenciaId, model.vinculacoesId.filter { it !in vinculadosAtuais }, localidadeId)
    }

    /**
     * Unlike salvarVinculacoes, this deletes by the given id and municipality without reading the
     * current links first.
     */
    @Transactional
    fun excluirVinculacoes(vinculacoesId: Long, localidadeId: Long) {
        delete.execute(vinculacoesId, localidadeId)
    }

    /**
     * Uses the list query with a default VinculacaoServicosInput narrowed by the reference id. It
     * returns the first entry, or null when the query yields nothing for this reference in this
     * municipality.
     */
    fun vinculacaoServico(referenciaId: Long, localidadeId: Long): VinculacaoServicoDto? =
        dtoQuery.execute(VinculacaoServicosInput(), localidadeId, referenciaId).firstOrNull()

    /**
     * One page of references (each with its linked units), in the order of the reference's name.
     */
    fun vinculacoesServico(input: VinculacaoServicosInput, localidadeId: Long): Page<VinculacaoServicoDto> =
        dtoQuery.execute(input, localidadeId).newPage(input.pageParams)

    fun getUnidadesSaudeByTipoVinculacaoServico(
        input: UnidadesSaudeByTipoVinculacaoServicoInput,
        localidadeId: Long,
    ): List<UnidadeSaude> = unidadesSaudeByTipoQuery.execute(input, localidadeId)

    /**
     * Answers from the unit type's MS code alone, using the same utility family the save validator
     * relies on.
     */
    fun isTipoUnidadeSaudeAllowedAsReferencia(tipoCoMs: Long): Boolean =
        VinculacaoServicoValidationUtils.isTipoUnidadeSaudeReferenciaAllowed(tipoCoMs)
}
