/*
 * Fetches the service links whose reference establishment is referenciaId and whose localidade is
 * localidadeId. Both conditions must hold, and an empty list comes back when none match.
 */
package br.ufsc.bridge.pec.backend.module.vinculacao.servico.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.vinculacao.VinculacaoServico
import br.ufsc.bridge.pec.model.vinculacao.q4.QVinculacaoServico.vinculacaoServico
import org.springframework.stereotype.Repository

@Repository
class VinculacaoServicoByReferenciaIdQuery(
    private val dao: DAO,
) {

    fun execute(
        referenciaId: Long,
        localidadeId: Long,
    ): List<VinculacaoServico> = dao.queryFactory()
        .select(vinculacaoServico)
        .from(vinculacaoServico)
        .where(vinculacaoServico.referencia().id.eq(referenciaId))
        .where(vinculacaoServico.localidade().id.eq(localidadeId))
        .fetch()
}
