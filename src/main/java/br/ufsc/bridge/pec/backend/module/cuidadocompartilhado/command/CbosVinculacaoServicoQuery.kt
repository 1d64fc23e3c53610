/*
 * Lists the distinct CBO occupations held by lotações of active health units, limited to the codes
 * in the compartilhamento de cuidado set. The unit is picked either directly by
 * estabelecimentoReferenciaId or through joinVinculacaoServico from estabelecimentoVinculadoId.
 * Lotação and CBO are then joined, and the shared filters and ordering by name are applied. An
 * optional text filter narrows the result by code or by name before fetching.
 */
package br.ufsc.bridge.pec.backend.module.cuidadocompartilhado.command

import br.ufsc.bridge.pec.backend.module.cbo.model.CompartilhamentoCuidadoCbosValidosEnum
import br.ufsc.bridge.pec.backend.module.cuidadocompartilhado.util.CuidadoCompartilhadoHelper.applyCommomFiltersCuidadoCompartilhado
import br.ufsc.bridge.pec.backend.module.cuidadocompartilhado.util.CuidadoCompartilhadoHelper.joinVinculacaoServico
import br.ufsc.bridge.pec.backend.util.hasDigits
import br.ufsc.bridge.pec.backend.util.isNotBlank
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.cbo.Cbo
import br.ufsc.bridge.pec.model.cbo.q4.QCbo
import br.ufsc.bridge.pec.model.lotacao.q4.QLotacao
import br.ufsc.bridge.pec.model.unidadesaude.q4.QUnidadeSaude
import br.ufsc.bridge.pec.model.vinculacao.q4.QVinculacaoServico

import org.springframework.stereotype.Repository

@Repository
class CbosVinculacaoServicoQuery(private val dao: DAO) {

    /**
     * Only CBOs whose cbo2002 code is in this set can appear in the result, whatever unit is
     * queried.
     */
    private val cbosPermitidos = CompartilhamentoCuidadoCbosValidosEnum.cbos2002CompartilhamentoCuidadoSet

    fun execute(
        filtro: String?,
        estabelecimentoVinculadoId: Long? = null,
        estabelecimentoReferenciaId: Long? = null,
        excludeProfissionaisIds: Set<Long>? = null,
    ): List<Cbo> {
        val query = dao.queryFactory().select(QCbo.cbo)
            .from(QUnidadeSaude.unidadeSaude)
            .also {
                if (estabelecimentoReferenciaId != null) {
                    it.where(QUnidadeSaude.unidadeSaude.id.eq(estabelecimentoReferenciaId))
                } else {
                    // The !! throws a NullPointerException when both ids are null, so callers must
                    // pass at least one. When both are given, the referência id wins and the
                    // vinculação id is ignored.
                    it.joinVinculacaoServico(estabelecimentoVinculadoId!!, QVinculacaoServico.vinculacaoServico, QUnidadeSaude.unidadeSaude)
                }
            }

        // The joins run after the unit branch, so they apply the same way to either source of the
        // unit.
        query.join(QLotacao.lotacao).on(QLotacao.lotacao.unidadeSaude().id.eq(QUnidadeSaude.unidadeSaude.id))
            .join(QCbo.cbo).on(QLotacao.lotacao.cbo().id.eq(QCbo.cbo.id))
            .where(QCbo.cbo.cbo2002.`in`(cbosPermitidos))
            .where(QUnidadeSaude.unidadeSaude.ativo.isTrue)
            .applyCommomFiltersCuidadoCompartilhado(excludeProfissionaisIds, QCbo.cbo.nome.asc(), QLotacao.lotacao)

        isNotBlank(filtro) {
            // A filter that hasDigits treats as numeric is matched against the uppercased cbo2002
            // code. Any other filter is matched against nomeFiltro through likeRemoveDiacritics.
            if (it.hasDigits()) {
                query.where(QCbo.cbo.cbo2002.filterBy(it.uppercase()))
            } else {
                query.where(QCbo.cbo.nomeFiltro.likeRemoveDiacritics(it))
            }
        }

        // distinct collapses the repeated rows produced when several lotações of a unit share the
        // same CBO.
        return query.distinct().fetch()
    }

}
