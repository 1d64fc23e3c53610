/*
 * Finds lotações that created a public custom model. Each model joins to the lotação stored as its
 * creator, and that lotação joins to its health unit. The unit's address or id then narrows the
 * result.
 */
package br.ufsc.bridge.pec.backend.module.modelopersonalizado.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.lotacao.q4.QLotacao
import br.ufsc.bridge.pec.model.modelopersonalizado.q4.QModeloPersonalizado
import br.ufsc.bridge.pec.model.unidadesaude.q4.QUnidadeSaude

import org.springframework.stereotype.Repository

@Repository
class LotacoesIdsWithModeloQuery(private val dao: DAO) {

    /**
     * The lotações that made a public model, of the units of the UF, of the município or of the unit given (any of
     * them restricts, together).
     */
    fun execute(ufId: Long? = null, municipioId: Long? = null, unidadeSaudeId: Long? = null): List<Long> {
        val modelo = QModeloPersonalizado.modeloPersonalizado
        val lotacao = QLotacao.lotacao
        val unidadeSaude = QUnidadeSaude.unidadeSaude
        // Distinct, because a lotação that created several public models would otherwise come back
        // once per model.
        val query = dao.queryFactory().selectDistinct(lotacao.id)
            .from(modelo)
            .join(lotacao).on(lotacao.id.eq(modelo.atorPapelCriador().id))
            .join(lotacao.unidadeSaude(), unidadeSaude)
            .where(modelo.isPublico.isTrue)
        // Filters that are given are ANDed. With none, every creator of a public model is
        // returned, and a UF paired with a município outside it gives an empty list.
        ufId?.let { query.where(unidadeSaude.endereco().uf().id.eq(it)) }
        municipioId?.let { query.where(unidadeSaude.endereco().municipio().id.eq(it)) }
        unidadeSaudeId?.let { query.where(unidadeSaude.id.eq(it)) }
        return query.fetch()
    }
}
