/*
 * Lists the distinct professionals on one side of the shared cares shown in the list, to fill the
 * list's professional filter. It follows the same path as the establishment list query: it starts
 * from the shared cares, joins the requesting lotação alias from CuidadoCompartilhadoListaFiltro
 * and joins the chosen professional. It applies that object's list conditions, so the options
 * match the listed cares.
 */
package br.ufsc.bridge.pec.backend.module.cuidadocompartilhado.command

import br.gov.bradebex.esus.model.res.cuidadocompartilhado.q4.QCuidadoCompartilhado.cuidadoCompartilhado
import br.ufsc.bridge.pec.backend.module.cuidadocompartilhado.command.CuidadoCompartilhadoListaFiltro.lotacaoSolicitante
import br.ufsc.bridge.pec.backend.module.graphql.cuidadocompartilhado.model.ProfissionaisListaCuidadoCompartilhadoQueryInput
import br.ufsc.bridge.pec.backend.util.isNotBlank
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.profissional.Profissional
import br.ufsc.bridge.pec.model.profissional.q4.QProfissional.profissional
import org.springframework.stereotype.Repository

/**
 * The requesting ([ProfissionaisListaCuidadoCompartilhadoQueryInput.isProfissionaisSolicitantes]) or executing
 * professionals of the shared cares of the list, by name.
 */
@Repository
class ProfissionaisListaCuidadoCompartilhadoQuery(private val dao: DAO) {

    fun execute(
        input: ProfissionaisListaCuidadoCompartilhadoQueryInput,
        equipeId: Long?,
        profissionalId: Long,
        unidadeSaudeId: Long,
        isEstabelecimentoEspecializado: Boolean,
    ): List<Profissional> {
        // Unlike the establishment list, the side here is chosen by the input flag, not by the
        // role.
        val alvo = if (input.isProfissionaisSolicitantes) {
            cuidadoCompartilhado.profissionalSolicitante().id
        } else {
            cuidadoCompartilhado.profissionalExecutanteAtual().id
        }
        val query = dao.queryFactory().select(profissional).from(cuidadoCompartilhado)
            .join(lotacaoSolicitante).on(cuidadoCompartilhado.lotacaoSolicitante().id.eq(lotacaoSolicitante.id))
            .join(profissional).on(profissional.id.eq(alvo))
            .where(
                CuidadoCompartilhadoListaFiltro.where(
                    input.role, input.somenteSemExecutante, profissionalId, equipeId, unidadeSaudeId, isEstabelecimentoEspecializado,
                ),
            )
            .orderBy(profissional.nomeFiltro.asc())
        // The name filter is added through isNotBlank to the same mutable query.
        isNotBlank(input.query) { query.where(profissional.nomeFiltro.likeRemoveDiacritics(it)) }
        // Returns a list ordered by searchable name, with each professional once however many
        // cares they appear in.
        return query.distinct().fetch()
    }
}
