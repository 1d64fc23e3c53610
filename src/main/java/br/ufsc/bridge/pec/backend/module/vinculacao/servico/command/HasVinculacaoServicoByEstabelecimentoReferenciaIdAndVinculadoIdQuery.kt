/*
 * Answers whether a service link exists from a given reference establishment to a given linked
 * establishment, but only while the PILOTO_VINCULACAO_CUIDADO flag is enabled. The count query
 * sits inside the isTrue block, and the elvis fallback turns a null result from isTrue into false.
 */
package br.ufsc.bridge.pec.backend.module.vinculacao.servico.command

import br.ufsc.bridge.pec.backend.app.config.properties.flags.Flags
import br.ufsc.bridge.pec.backend.app.config.properties.flags.aspect.FlagPath
import br.ufsc.bridge.pec.backend.util.isTrue
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.vinculacao.q4.QVinculacaoServico
import org.springframework.stereotype.Repository

@Repository
class HasVinculacaoServicoByEstabelecimentoReferenciaIdAndVinculadoIdQuery(
    private val dao: DAO,
    private val flags: Flags
){
    fun execute(estabelecimentoReferenciaId: Long, estabelecimentoVinculadoId: Long): Boolean {

        return isTrue(flags.isEnabled(FlagPath.PILOTO_VINCULACAO_CUIDADO)) {
            // Both where calls are combined with AND, so a row must match the reference and the
            // linked id together; any count above zero means the link exists.
            dao
                .queryFactory()
                .select(QVinculacaoServico.vinculacaoServico.id)
                .from(QVinculacaoServico.vinculacaoServico)
                .where(QVinculacaoServico.vinculacaoServico.referencia().id.eq(estabelecimentoReferenciaId))
                .where(QVinculacaoServico.vinculacaoServico.vinculado().id.eq(estabelecimentoVinculadoId))
                .fetchCount() > 0
        } ?: false
    }

}
