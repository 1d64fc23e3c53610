/*
 * Finds active units that are the reference end of the given unit's service links and have active
 * lotações of the given CBO, leaving one professional out. The query starts from units and keeps
 * those reached through the service-link helper. It then joins their lotações to apply the CBO and
 * shared filters, and can narrow by unit name.
 */
package br.ufsc.bridge.pec.backend.module.cuidadocompartilhado.command

import br.ufsc.bridge.pec.backend.module.cuidadocompartilhado.util.CuidadoCompartilhadoHelper.applyCommomFiltersCuidadoCompartilhado
import br.ufsc.bridge.pec.backend.module.cuidadocompartilhado.util.CuidadoCompartilhadoHelper.joinVinculacaoServico
import br.ufsc.bridge.pec.backend.util.isNotBlank
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.lotacao.q4.QLotacao.lotacao
import br.ufsc.bridge.pec.model.unidadesaude.UnidadeSaude
import br.ufsc.bridge.pec.model.unidadesaude.q4.QUnidadeSaude.unidadeSaude
import br.ufsc.bridge.pec.model.vinculacao.q4.QVinculacaoServico.vinculacaoServico
import org.springframework.stereotype.Repository

/**
 * The reference units of the unit's service links that have active lotações of the CBO.
 */
@Repository
class EstabelecimentosVinculacaoServicoQuery(private val dao: DAO) {

    fun execute(filtro: String?, cboCodigo2002: String, unidadeSaudeId: Long, excludeProfissionalId: Long): List<UnidadeSaude> {
        val query = dao.queryFactory().select(unidadeSaude).from(unidadeSaude)
            .joinVinculacaoServico(unidadeSaudeId, vinculacaoServico, unidadeSaude)
            .join(lotacao).on(lotacao.unidadeSaude().id.eq(unidadeSaude.id))
            .where(lotacao.cbo().cbo2002.eq(cboCodigo2002), unidadeSaude.ativo.isTrue)
            .applyCommomFiltersCuidadoCompartilhado(setOf(excludeProfissionalId), unidadeSaude.nome.asc(), lotacao)
        isNotBlank(filtro) { query.where(unidadeSaude.nomeFiltro.likeRemoveDiacritics(it)) }
        // Without distinct, a unit with several matching lotações would appear several times.
        return query.distinct().fetch()
    }
}
